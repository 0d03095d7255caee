/*
 * Changes the user's password with an SMS code. On open it shows the stored nickname and a masked
 * username read from shared preferences. The receive button asks the server for a code, then
 * disables itself while a background thread counts down from 60 and posts ticks to a main-thread
 * Handler; count is the state they share. The Handler updates the button label and re-enables the
 * button at zero. The submit button sends the new password twice plus the code, and on success
 * opens LoginActivity and closes this screen.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.BaseBean;
import com.veltabex.veltabex_1001_shop.utils.SharedPreferencesUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView update_nickname;
    private TextView update_username;
    private TextView update_reciver_btn;
    private Button update_submit_btn;
    private EditText update_vercode_edit;
    private EditText update_newpwd_edit;
    private EditText update_second_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initView();
        initData();
    }

    private void initData() {
        // App.nickname is the key UpdateNickNameActivity writes after a successful rename, so a
        // changed nickname shows here.
        String username = SharedPreferencesUtil.getString(App.getInstance(),App.username);
        String nickname = SharedPreferencesUtil.getString(App.getInstance(),App.nickname);
        // With no stored username both labels keep their layout text.
        if (!isEmpty(username)){
            // Characters 3 to 6 are replaced by four stars, so "13812345678" becomes
            // "138****5678"; the username needs at least seven characters for these substrings.
            String phone = username.substring(0, 3) + "****" + username.substring(7, username.length());
            update_nickname.setText(nickname);
            update_username.setText("用户名 "+phone);

        }

    }

    private void initView() {
        update_nickname = findViewById(R.id.update_nickname);
        update_username = findViewById(R.id.update_username);
        update_reciver_btn = findViewById(R.id.update_reciver_btn);
        update_submit_btn = findViewById(R.id.update_submit_btn);
        update_vercode_edit = findViewById(R.id.update_vercode_edit);
        update_newpwd_edit = findViewById(R.id.update_newpwd_edit);
        update_second_sure = findViewById(R.id.update_second_sure);

        // The activity handles both buttons in onClick, which switches on the view id.
        update_reciver_btn.setOnClickListener(this);
        update_submit_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_reciver_btn:
                HttpUtil.getService.getSmsInfo().enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        // No body (an HTTP error status) shows the failure toast. Result "1" means
                        // the code was sent. Any other result shows the server's own message.
                        if (response.body() == null) {
                            showToastMessage("请求接口失败");
                        } else if (response.body().getResult().equals("1")) {
                            showToastMessage("发送成功");
                            // The button stays unclickable until the handler handles the tick for
                            // zero.
                            update_reciver_btn.setClickable(false);
                            // The runnable only decrements, so count is reset to 60 before each
                            // start.
                            count = 60;
                            new Thread(runnableCountDown).start();
                        } else {
                            showToastMessage(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        showToastMessage("请求接口失败");
                    }
                });
                break;
            case R.id.update_submit_btn:
                String vercode = update_vercode_edit.getText().toString();
                String newPwd = update_newpwd_edit.getText().toString();
                String secondPwd = update_second_sure.getText().toString();
                // All three fields must be non-empty. The new password and its confirmation are
                // not compared here; both are sent.
                if (vercode.equals("")||newPwd.equals("")||secondPwd.equals("")){
                    showToastMessage("请完善所有信息");
                }else {
                    // Arguments go as new password, confirmation, then code.
                    HttpUtil.getService.getChangePwdInfo(newPwd, secondPwd, vercode).enqueue(new Callback<BaseBean>() {
                        @Override
                        public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                            // Same split as the code request: no body, result "1", or the server's
                            // message.
                            if (response.body() == null) {
                                showToastMessage("请求接口失败");
                            } else if (response.body().getResult().equals("1")){

                                Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
                                // The login screen gets the stored username under "username", and
                                // finish keeps Back from returning to this screen.
                                intent.putExtra("username", SharedPreferencesUtil.getString(App.getInstance(), App.username));
                                startActivity(intent);
                                finish();
                            }else {
                                showToastMessage(response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseBean> call, Throwable t) {
                            showToastMessage("请求接口失败");
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shared between the countdown thread, which writes it, and the handler on the main thread,
     * which reads it to build the label.
     */
    private int count;
    /**
     * Each pass decrements, posts a tick, stops after the tick for zero or once the activity is
     * finishing, and otherwise sleeps one second. Starting at 60 gives ticks 59 down to 0, about 59
     * seconds.
     */
    Runnable runnableCountDown = new Runnable() {
        @Override
        public void run() {
            try {
                while (true) {
                    count--;
                    handler.sendEmptyMessage(0);
                    // Checking isFinishing ends the loop early when the screen closes, rather than
                    // sleeping through the remaining seconds.
                    if (count == 0 || isFinishing()) {
                        break;
                    }
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The label uses count as it stands when the message is handled, not when it was sent.
            update_reciver_btn.setText(count + "s后重新获取");
            if (count == 0) {
                update_reciver_btn.setClickable(true);
                // Html.fromHtml turns the u tag into underlining for the retry label.
                update_reciver_btn.setText(Html.fromHtml("<u>重新获取</u>"));
            }
        }
    };

}
