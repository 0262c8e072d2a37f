/*
 * Computes lowercase hex MD5 digests of strings, optionally with a fixed suffix appended before
 * hashing, and checks a stored digest by recomputing it; input is encoded as UTF-8.
 */
package com.zalvabex.yiqu.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * @Description: MD5盐值加密工具类
 */
public class Md5SaltUtil {
  
  /**
   * 盐值常量
   */
  private static final String SALT_JUHE = "juhe";
  private static final String SALT_BDY_SLT = "bdy_slt";

  /**
   * 使用juhe盐值生成MD5哈希
   * @param input 原始输入字符串
   * @return 加盐后的MD5哈希值
   */
  public static String hashWithJuheSalt(String input) {
    // The salt goes after the input; a null input becomes the text "null" before hashing instead
    // of failing.
    return digestMd5(input + SALT_JUHE);
  }
  
  /**
   * 普通MD5哈希
   * @param input 原始输入
   * @return MD5哈希值
   */
  public static String hash(String input) {
    return digestMd5(input);
  }

  /**
   * MD5加密实现
   * @param input 待加密字符串
   * @return 加密后的32位小写MD5字符串
   */
  public static String digestMd5(String input) {
    MessageDigest messageDigest;
    try {
      // Every Java platform must provide MD5, so the wrapped exception is not expected in
      // practice.
      messageDigest = MessageDigest.getInstance("MD5");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    // 将输入字符串按UTF-8转换为字节数组
    byte[] bytes = input.getBytes(StandardCharsets.UTF_8);

    // 生成MD5摘要
    byte[] digestBytes = messageDigest.digest(bytes);
    StringBuffer digest = new StringBuffer();
    for (int i = 0; i < digestBytes.length; i++) {
      int x = digestBytes[i] & 0xff;
      // Pads bytes below 16, so 0x0a becomes "0a" and every byte stays two characters wide.
      if (x < 16) {
        digest.append("0");
      }
      digest.append(Integer.toHexString(x));
    }
    return digest.toString();
  }

  /**
   * 使用bdy_slt盐值生成MD5哈希
   * @param input 原始输入字符串
   * @return 拼接盐值后的MD5哈希值
   */
  public static String hashWithBdySalt(String input) {
    return digestMd5(input + SALT_BDY_SLT);
  }

  /**
   * 验证bdy_slt盐值的MD5哈希
   * @param input 原始输入字符串
   * @param hashedValue 已存储的MD5哈希值
   * @return 验证结果
   */
  public static boolean verifyBdySalt(String input, String hashedValue) {
    // Compares case-sensitively: an uppercase stored digest never matches, and a null one returns
    // false.
    return hashWithBdySalt(input).equals(hashedValue);
  }
}
