package com.evbera.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.evbera.activity.BaseActivity;
import com.evbera.http.HttpServiceManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Base of the tabs of MainActivity. The loading dialog, signing, body and version come from the
 * hosting BaseActivity; requests go the same way as BaseActivity's, but the reply comes back to
 * this fragment: onExchange on the main thread, onRefreshEnd on a failure. Dialogs answer into
 * dialogOK/dialogCancel of this fragment.
 */
public class BaseFragment extends Fragment {

    private BaseActivity host() {
        return (BaseActivity) getActivity();
    }

    public void showLoading(String msg, boolean cancelable) {
        if (getActivity() != null) {
            host().dialogRemind(msg, cancelable);
        }
    }

    public void dismissLoading() {
        if (getActivity() != null) {
            host().dialogDismiss();
        }
    }

    /** Lower-case hex MD5; callers upper-case it for chkValue. */
    public String digest(String s) {
        return host().md5(s);
    }

    /** The rows {name, value} as the JSON request body. */
    public String buildRequestParams(String[][] pairs) {
        return host().getHttpStringNewHttp(pairs);
    }

    /**
     * POSTs body to url?transCode=transCode in the background (method and extra as in
     * BaseActivity.sendAsyncHttpRequestPayUrl). The reply arrives as onExchange(map, requestCode)
     * on the main thread, a failure as onRefreshEnd(); nothing arrives once the fragment is detached.
     */
    public void sendRequest(String transCode, String url, String body, String method, Object extra,
                            final int requestCode, int timeout, Context ctx) {
        HttpServiceManager.getInstance().post(transCode, url, body, timeout, new HttpServiceManager.ReplyListener() {
            @Override
            public void onReply(JSONObject reply) {
                if (isAdded()) {
                    onExchange(HttpServiceManager.toStringMap(reply), requestCode);
                }
            }

            @Override
            public void onFailure() {
                if (isAdded()) {
                    onRefreshEnd();
                }
            }
        });
    }

    public void onExchange(HashMap<String, String> map, int requestCode) {
    }

    /** Called after a failed request: closes the loading dialog and says so. */
    protected void onRefreshEnd() {
        dismissLoading();
        showToast(getActivity(), "网络或系统错误", Toast.LENGTH_SHORT);
    }

    public void showToast(Context ctx, String msg, int duration) {
        Toast.makeText(ctx, msg, duration).show();
    }

    /** One-button dialog; OK calls dialogOK(code). */
    public void showDialog(Context ctx, String msg, String title, final int code, String okText) {
        new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogOK(code);
                    }
                }).show();
    }

    /** OK calls dialogOK(code), Cancel dialogCancel(code). */
    public void showConfirmDialog(Context ctx, String msg, String title, final int code, String okText,
                                  String cancelText, boolean cancelable) {
        new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogOK(code);
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogCancel(code);
                    }
                }).show();
    }

    public void dialogOK(int code) {
    }

    public void dialogCancel(int code) {
    }

    public String getVersionName() {
        return host().getVersion();
    }
}
