/*
 * Wraps xUtils x.http() GET and POST calls in a singleton and reports results through the
 * three-method NetResponseListener. Success, error and finish are forwarded, while cancellation is
 * ignored. The plain post only forwards the callbacks. The Activity variant also parses the body
 * after onSuccess and passes a non-success ret_code to BaseActivity.handlerLoginAction.
 * postEventLog builds and signs an EventLogRequest, sends it through the plain post to
 * AppURL.EVENT_LOG, and logs the outcome.
 */
package com.zalvabex.yiqu.net;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.zalvabex.yiqu.base.BaseActivity;
import com.zalvabex.yiqu.net.request.EventLogRequest;
import com.zalvabex.yiqu.utils.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NetRequestUtil {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile NetRequestUtil instance;

    public static NetRequestUtil getInstance() {
        if (instance == null) {
            synchronized (NetRequestUtil.class) {
                if (instance == null) {
                    instance = new NetRequestUtil();
                }
            }
        }
        return instance;
    }

    //get请求
    public Callback.Cancelable get(RequestParams params, NetResponseListener listener) {
        // Unlike the post variants, this method never null-checks the listener, so callers must
        // pass a non-null one.
        return x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onFailed(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                listener.onFinished();
            }
        });
    }

    //post请求
    public Callback.Cancelable post(RequestParams params, NetResponseListener listener) {
        // A null listener is allowed here: every callback is skipped, which makes the request
        // fire-and-forget.
        return x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (listener != null) {
                    listener.onFailed(ex, isOnCallback);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    // 事件日志上报接口
    public void postEventLog(String page, String event, String permission, String status) {
        // Arguments map onto differently named fields: permission becomes taskCode and status
        // becomes commonValue. Position is always empty and logtype is always "mobile".
        EventLogRequest eventLogRequest = new EventLogRequest();
        eventLogRequest.setPostion("");
        eventLogRequest.setLogtype("mobile");
        eventLogRequest.setPage(page);
        eventLogRequest.setEvent(event);
        eventLogRequest.setTaskCode(permission);
        eventLogRequest.setCommonValue(status);

        // The body and the sppid signature come from the same request object, so fields must be
        // set before signing.
        String body = new Gson().toJson(eventLogRequest);

        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.EVENT_LOG);
        params.addHeader("sppid", SignUtil.sign(eventLogRequest, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(body);

        post(params, new NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                // Both outcomes are only logged at error level under the tag EVENT_LOG; nothing is
                // retried or returned to the caller.
                Log.e("EVENT_LOG","result="+result);
            }

            @Override
            public void onFailed(Throwable resultError, boolean isCallbackError) {
                Log.e("EVENT_LOG","resultError="+resultError.toString());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * activity post请求
     */
    public Callback.Cancelable post(Activity activity, RequestParams params, NetResponseListener listener) {
        return x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // onSuccess runs before the body is parsed. A ret_code of 1 stops there. Any other
                // value, including a missing ret_code (optInt gives 0), sends ret_action and
                // msg_desc to handlerLoginAction, but only if the activity is a BaseActivity. A
                // body that is not JSON is only printed. With a null listener, the login check is
                // skipped entirely.
                if (listener != null) {
                    try {
                        listener.onSuccess(result);
                        //验证 用户未登录
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optInt("ret_code") == 1) {

                        } else {
                            String retAction = jsonObject.optString("ret_action");
                            String msgDesc = jsonObject.optString("msg_desc");
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).handlerLoginAction(activity, retAction, msgDesc);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (listener != null) {
                    listener.onFailed(ex, isOnCallback);
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    /**
     * Receives the outcome from get and both post methods. onFailed gets the xUtils error and its
     * isOnCallback flag, and onFinished is forwarded whenever xUtils reports completion.
     */
    public interface NetResponseListener {

        /**
         * 成功
         */
        void onSuccess(String result);

        /**
         * 失败
         */
        void onFailed(Throwable resultError, boolean isCallbackError);

        /**
         * 结束请求
         */
        void onFinished();
    }
}
