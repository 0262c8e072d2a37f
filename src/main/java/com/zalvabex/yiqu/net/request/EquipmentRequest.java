package com.zalvabex.yiqu.net.request;

/**
 * Body of /userinfo/equipment: the device report, made of the common fields.
 */
public class EquipmentRequest extends BaseRequest {
}
