package com.evbera.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evbera.R;
import com.evbera.http.HttpHelperTag;
import com.evbera.http.HttpServiceManager;
import com.evbera.http.ServiceHelperDelegate;
import com.evbera.utils.ResourceUtils;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every screen: dialogs, toasts, request signing and the asynchronous exchange with the
 * server (see sendAsyncHttpRequestPayUrl).
 */
public class BaseActivity extends FragmentActivity implements DialogDelegate, ServiceHelperDelegate {

    /** Pay kind set by the paying screen before WeChat Pay starts; "1" = goods payment. */
    public static String payTag;

    protected Activity _activity;
    protected Context context;
    /** Screen size in px: [0] width, [1] height. */
    protected int[] phoneXY;
    protected AlertDialog okAndCancelDialog;
    protected int _index;
    protected DialogDelegate _delegate;
    /** The last reply of the HttpServiceManager path, filled by onSucess. */
    protected Map<String, Object> response;
    protected ServiceHelperDelegate serviceHelperDelegate;

    private ProgressDialog progressDialog;
    private int lastClickCode = -1;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        context = this;
        _delegate = this;
        serviceHelperDelegate = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        phoneXY = new int[]{dm.widthPixels, dm.heightPixels};
    }

    public void showToast(Context ctx, String msg, int duration) {
        Toast.makeText(ctx, msg, duration).show();
    }

    /** One-button dialog; OK calls dialogOK(tag). */
    public void showDialogOK(Context ctx, String message, String title, final int tag, String okText) {
        new AlertDialog.Builder(ctx).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialogOK(tag);
                    }
                }).show();
    }

    public void showDialogOKCancel(Context activity, String message, String btnTitle,
                                   int index, String buttonOK, String buttonCancel, boolean isshow) {
        if (okAndCancelDialog != null && okAndCancelDialog.isShowing()) {
            okAndCancelDialog.dismiss();
        }
        _index = index;
        okAndCancelDialog = new AlertDialog.Builder(activity)
                .setPositiveButton(buttonOK,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (_delegate != null) {
                                    _delegate.dialogOK(_index);
                                }
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(buttonCancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (_delegate != null) {
                                    _delegate.dialogCancel(_index);
                                }
                                dialog.dismiss();
                            }

                        }).setCancelable(isshow).setTitle(btnTitle).setMessage(message).show();
        okAndCancelDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                this.getResources().getColor(R.color.topbar));
        okAndCancelDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                Color.BLUE);
    }

    @Override
    public void dialogOK(int tag) {
    }

    @Override
    public void dialogCancel(int tag) {
    }

    /** Modal progress dialog. */
    public void dialogRemind(String content, boolean outsideCancel) {
        dialogDismiss();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(outsideCancel);
        progressDialog.setMessage(content);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (progressDialog == dialog) {
                    progressDialog = null;
                }
            }
        });
    }

    /** Safe when no dialog is shown. */
    public void dialogDismiss() {
        if (progressDialog != null) {
            ProgressDialog d = progressDialog;
            progressDialog = null;
            if (d.isShowing()) {
                d.dismiss();
            }
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The rows {name, value} as a JSON object in row order; a null value becomes JSON null. */
    public String getHttpStringNewHttp(String[][] pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (String[] pair : pairs) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(JSONObject.quote(pair[0])).append(':')
                    .append(pair[1] == null ? "null" : JSONObject.quote(pair[1]));
        }
        return sb.append('}').toString();
    }

    /**
     * POSTs body to url?transCode=transCode on a background thread (method is always "post",
     * extra is unused). The reply object arrives as onExchange(map, requestCode) on the main
     * thread, every non-string value as its JSON text; a network error, timeout or a reply that
     * is not a JSON object calls httpError() on the main thread. Nothing is delivered once the
     * activity is destroyed. HttpServiceManager.pendingRequests() counts requests in flight.
     */
    public void sendAsyncHttpRequestPayUrl(String transCode, String url, String body, String method,
                                           Object extra, final int requestCode, int timeout) {
        HttpServiceManager.getInstance().post(transCode, url, body, timeout, new HttpServiceManager.ReplyListener() {
            @Override
            public void onReply(JSONObject reply) {
                if (!isDestroyed()) {
                    onExchange(HttpServiceManager.toStringMap(reply), requestCode);
                }
            }

            @Override
            public void onFailure() {
                if (!isDestroyed()) {
                    httpError();
                }
            }
        });
    }

    public void onExchange(HashMap<String, String> map, int requestCode) {
    }

    /** True for a reply with transStat "S"; otherwise says why in a dialog (a reply without transStat or respMsg, or the server's respMsg). */
    boolean replySucceeded(HashMap<String, String> map) {
        if (!map.containsKey("transStat") || !map.containsKey("respMsg")) {
            showDialogOK(this, "网络或系统错误", "提示", 0, "确定");
            return false;
        }
        if (!"S".equals(map.get("transStat"))) {
            showDialogOK(this, map.get("respMsg"), "提示", 0, "确定");
            return false;
        }
        return true;
    }

    protected void httpError() {
        dialogDismiss();
        showToast(this, "网络或系统错误", Toast.LENGTH_SHORT);
    }

    /** Guards against repeated clicks: false for the same code again within a second. */
    public boolean checkClick(int requestCode) {
        long now = System.currentTimeMillis();
        if (requestCode == lastClickCode && now - lastClickTime < 1000) {
            return false;
        }
        lastClickCode = requestCode;
        lastClickTime = now;
        return true;
    }

    public String getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Bank logo drawable "icon" + bankCode + "bank"; hidden when there is none. */
    public void findBankicon(ImageView iv, String bankCode) {
        int id = ResourceUtils.getDrawableId(this, "icon" + bankCode + "bank");
        if (id != 0) {
            iv.setImageResource(id);
        } else {
            iv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSucess(HttpHelperTag tag, Object content) {
        response = (Map<String, Object>) content;
    }

    @Override
    public void onError() {
        dialogDismiss();
    }
}
