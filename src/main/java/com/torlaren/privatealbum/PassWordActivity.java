/*
 * Lets the user change the password kept under the "passWord" key of the "passWord" preferences.
 * The stored value is read once when the view is set up. The confirm button then checks the three
 * input fields against it before writing the new value. Back and cancel both just close the
 * screen. init runs initView before initWithAction, so the fields and the stored password are set
 * before any click can reach saveNewPassWord.
 */
package com.torlaren.privatealbum;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class PassWordActivity extends CalculateActivity {

    private EditText oldPassView, newPassView, surePassView;
    private String pass, oldpass,newpass,surepass;
    private LinearLayout bannerViewContainer;

    @Override
    protected void init() {
        initView();
        initWithAction();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void startPlay() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pass_word;
    }

    private void initView(){
        oldPassView = findViewById(R.id.old_password);
        newPassView = findViewById(R.id.new_password);
        surePassView = findViewById(R.id.sure_password);
        SharedPreferences spf = getSharedPreferences("passWord", Context.MODE_PRIVATE);
        // Defaults to an empty string when no password has been stored.
        pass = spf.getString("passWord","");
    }

    private void initWithAction(){
        findViewById(R.id.set_backBu).setOnClickListener(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.set_cancleBu).setOnClickListener(new View.OnClickListener() {//取消按钮
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.set_sureBu).setOnClickListener(new View.OnClickListener() {//设置按钮
            @Override
            public void onClick(View v) {
                saveNewPassWord();
            }
        });
    }

    /**
     * The checks run in order: any blank field, then a wrong old password, then a new password
     * that differs from its confirmation. Each failure shows its own toast and keeps the screen
     * open. Only input that passes all three is saved, and then the screen finishes.
     */
    private void saveNewPassWord(){
        oldpass = oldPassView.getEditableText().toString();
        newpass = newPassView.getEditableText().toString();
        surepass = surePassView.getEditableText().toString();
        if(oldpass.isEmpty()||newpass.isEmpty()||surepass.isEmpty()) {
            Toast.makeText(this, getString(R.string.fill), Toast.LENGTH_SHORT).show();
        }else {
            if(!oldpass.equals(pass)){
                Toast.makeText(this,getString(R.string.wrong),Toast.LENGTH_SHORT).show();
            }else if(!newpass.equals(surepass)){
                Toast.makeText(this,getString(R.string.twice),Toast.LENGTH_SHORT).show();
            }else {
                SharedPreferences.Editor editor= getSharedPreferences("passWord", Context.MODE_PRIVATE).edit();
                editor.putString("passWord",newpass);
                // apply writes in the background; the cached pass field is not refreshed, but the
                // activity finishes right after.
                editor.apply();
                Toast.makeText(this,getString(R.string.Set_up),Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // The view is looked up once and cached, so later calls return the same container.
        if (bannerViewContainer == null) {
            bannerViewContainer = findViewById(R.id.album_ad);
        }
        return bannerViewContainer;
    }
}
