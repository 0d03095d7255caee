/*
 * Signs the user in with the typed username and password, plus the push client id saved by
 * GuideActivity as the device value. The button handler checks that both fields are non-empty
 * before initData sends the login request. On result "1" it keeps a session id parsed from the
 * reply header if none is stored, saves the username, blanks the stored password and opens
 * MainActivity. On any other result it shows the server message and stores "2" under App.iflogin.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.http.HttpUtil;
import com.veltabex.veltabex_1001_shop.response.BaseBean;
import com.veltabex.veltabex_1001_shop.utils.SharedPreferencesUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    private EditText login_user;
    private EditText login_pwd;
    private Button login_btn;
    private String device = "";
    private String username = "";
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
        initListner();
    }

    private void initListner() {
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = login_user.getText().toString();
                password = login_pwd.getText().toString();
                // Read at click time, so the client id GuideActivity saved is used if it exists by
                // then.
                device = SharedPreferencesUtil.getString(App.getInstance(), App.clientId);
                if (!username.equals("") && !password.equals("")) {
                    initData();
                } else {
                    showToastMessage("用户名或密码不能为空");
                }
            }
        });
    }

    private void initData() {
        if (isEmpty(SharedPreferencesUtil.getString(App.getInstance(), App.sidKey))) {
            String sid = getSessionCookie("");
            SharedPreferencesUtil.put(App.getInstance(), App.sidKey, sid);
        }
        Log.e("login","----->"+device);
        HttpUtil.getService.getLoginInfo(username, password, device,"1").enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                // A reply without a body stops here with a toast and saves nothing.
                if (response.body() == null) {
                    showToastMessage("请求数据失败");
                    return;
                }
                Log.e("asss",response.body().getResult());
                if (response.body().getResult().equals("1")){
                    // A session id already stored is kept; only when none is stored is one parsed
                    // from the response header named by App.sidKey.
                    if (isEmpty(SharedPreferencesUtil.getString(App.getInstance(), App.sidKey))) {
                        String sid = getSessionCookie(response.headers().get(App.sidKey));
                        SharedPreferencesUtil.put(App.getInstance(), App.sidKey, sid);
                    }
                    SharedPreferencesUtil.put(App.getInstance(), App.username, username);
                    // The password itself is not kept: the splash screen routes on the session id.
                    // This clears one that an earlier sign-in stored.
                    SharedPreferencesUtil.put(App.getInstance(), App.password, "");
                    gotoMain();
                }else {
                    showToastMessage(response.body().getMsg());
                    SharedPreferencesUtil.put(App.getInstance(), App.iflogin, "2");
                }

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                showToastMessage("请求接口失败");
            }
        });
    }

    private void initView() {
        login_user = findViewById(R.id.login_user);
        login_pwd = findViewById(R.id.login_pwd);
        login_btn = findViewById(R.id.login_btn);

        // A username passed by the launching screen is filled in, with the cursor placed after its
        // last character.
        String userName=getIntent().getStringExtra("username");
        if (!TextUtils.isEmpty(userName)){
            login_user.setText(userName);
            login_user.setSelection(userName.length());
        }
    }
    /**
     * finish drops the login screen, so Back from MainActivity does not return to it.
     */
    private void gotoMain() {
        Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
        App.FlagId = 0;
        startActivity(mIntent);
        finish();
    }

    /**
     * Returns the value of the first name=value pair in a cookie-style header; for example
     * "sid=abc; path=/" gives "abc", and null or empty input gives an empty string. The first
     * segment must contain '=', or reading index 1 throws ArrayIndexOutOfBoundsException.
     */
    public static String getSessionCookie(String headers) {
        if (!TextUtils.isEmpty(headers)) {
            String[] splitHeader = headers.split(";");
            String[] splitKey = splitHeader[0].split("=");
            return splitKey[1];
        }
        return "";
    }
}
