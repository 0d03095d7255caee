/*
 * Edits the user's nickname. onCreate inflates the layout, fills the field from the "nickName"
 * intent extra, then wires the save button. A non-empty entry is sent with
 * HttpUtil.getService.editNickname. A result of "1" stores the name in shared preferences under
 * App.nickname, hands it back to the caller and closes the screen. Empty input never reaches the
 * network.
 */
package com.veltabex.veltabex_1001_shop.activitys;

import android.content.Intent;
import android.os.Bundle;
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

public class UpdateNickNameActivity extends BaseActivity {

    private EditText nickName_edit;
    private Button save_btn;
    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nick_name);
        // initView has to run first, since initListner uses save_btn, which is only looked up
        // there.
        initView();
        initListner();
    }

    private void initListner() {
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEmpty(nickName_edit.getText().toString())) {
                    final String name = nickName_edit.getText().toString();
                    HttpUtil.getService.editNickname(name).enqueue(new Callback<BaseBean>() {
                        @Override
                        public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                            // Retrofit gives a null body for a non-success HTTP status, which gets
                            // the same toast as a transport failure in onFailure.
                            BaseBean body = response.body();
                            if (body != null) {
                                // Any result other than "1" keeps the screen open and shows
                                // nothing.
                                if (body.getResult().equals("1")) {
                                    // The text saved and returned is the one sent, even if the
                                    // field was edited while the request was in flight.
                                    SharedPreferencesUtil.put(UpdateNickNameActivity.this,App.nickname,name);
                                    Intent intent = new Intent();
                                    intent.putExtra("name",name);
                                    // The caller gets result code 1500 and reads the new name from
                                    // the "name" extra.
                                    setResult(1500,intent);
                                    finish();
                                }
                            } else {
                                showToastMessage("请求网络失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseBean> call, Throwable t) {
                            showToastMessage("请求网络失败");
                        }
                    });
                } else {
                    showToastMessage("昵称不能为空");
                }
            }
        });
    }

    private void initView() {
        // With no "nickName" extra this is null and the field starts empty.
        nickName = getIntent().getStringExtra("nickName");
        nickName_edit = findViewById(R.id.nickName_edit);
        save_btn = findViewById(R.id.save_btn);

        nickName_edit.setText(nickName);
    }
}
