/*
 * Collects feedback text and sends it to the server with HttpUtil's backQuestion call. A tap on
 * submit checks that the field holds text, hides the keyboard, disables the button and enqueues
 * the request. The callback turns the button back on. On a result of "1" it shows a confirmation
 * dialog, and after one second it clears the field and closes the activity. Any other reply, an
 * empty body or a network failure only shows a toast, and the typed text stays for another try.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.BaseBean;
import com.veltabex.veltabex_1001_shop.ui.CustomDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈页面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private Button feed_back_submit;
    private EditText feed_back_edit;
    /**
     * Built anew by showMDialog on each successful reply and read later by the delayed runnable
     * that dismisses it.
     */
    private CustomDialog alertDialog;
    /**
     * Created while the activity is constructed on the main thread, so the delayed close also runs
     * on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initView();
        initData();
    }

    private void initView() {
        feed_back_edit = findViewById(R.id.feed_back_edit);
        feed_back_submit = findViewById(R.id.feed_back_submit);
        feed_back_submit.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_back_submit:
                // Only an exactly empty string is refused here, so text made only of spaces is
                // still sent.
                if (!feed_back_edit.getText().toString().equals("")) {
                    //点击反馈的时候收起软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // The decor view's token closes the keyboard whichever view currently has
                        // focus.
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // The text is read again at send time, so the request carries what the field
                    // holds now. The button stays disabled until the reply comes, so one tap sends
                    // one request.
                    feed_back_submit.setEnabled(false);
                    HttpUtil.getService.backQuestion(feed_back_edit.getText().toString()).enqueue(new Callback<BaseBean>() {
                        @Override
                        public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                            // Left (back pressed) or recreated meanwhile: its window is gone.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            feed_back_submit.setEnabled(true);
                            if (response.body() != null) {
                                // The server marks success with the string "1" in result; any
                                // other value is treated as a refusal, and its msg is shown.
                                if (response.body().getResult().equals("1")) {
                                    showMDialog();
                                    // The one-second delay keeps the confirmation on screen long
                                    // enough to read before finish closes the page.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            alertDialog.dismiss();
                                            feed_back_edit.setText("");
                                            finish();
                                        }
                                    }, 1000);
                                } else {
                                    showToastMessage(response.body().getMsg());
                                }
                            } else {
                                showToastMessage("请求数据失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseBean> call, Throwable t) {
                            feed_back_submit.setEnabled(true);
                            showToastMessage("请求网络失败");
                        }
                    });
                } else {
                    showToastMessage("请输入反馈内容");
                }
                break;
            default:
        }
    }

    private void showMDialog() {
        // Reuses the dialog_logout layout as a plain message box, with its text replaced and its
        // button row hidden.
        alertDialog = new CustomDialog.Builder(this)
                .cancelTouchout(false)
                .view(R.layout.dialog_logout).style(R.style.dialog)
                .widthdp(230).heightpx(ViewGroup.LayoutParams.WRAP_CONTENT).build();
        alertDialog.show();
        // The inner views are looked up only after show().
        TextView logout_info = alertDialog.findViewById(R.id.logout_info);
        LinearLayout dialog_btn_liner = alertDialog.findViewById(R.id.dialog_btn_liner);
        logout_info.setText("提交反馈成功，我们会尽快处理");
        dialog_btn_liner.setVisibility(View.GONE);
    }
}
