/*
 * Drives phone-number login through AppFacade: captcha asks the server for a code and login sends
 * the code back, each result reaching observers through its own LiveData. Any non-2xx reply
 * becomes "Error: " plus the status code on errorMessage, and any transport failure becomes
 * "Failure: " plus the throwable's message.
 */
package com.brilalor.todo.viewmodel.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.core.storage.data.User;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.CaptchaResponse;
import com.brilalor.todo.viewmodel.facade.inbound.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginViewModel extends ViewModel {
    /**
     * Set only after the user has been saved and MindMe reset.
     */
    private MutableLiveData<LoginResponse> loginResult = new MutableLiveData();
    private MutableLiveData<CaptchaResponse> captchaResult = new MutableLiveData();
    private MutableLiveData<String> errorMessage = new MutableLiveData();
    /**
     * Taken once when the model is built; both requests go through this AppFacade.
     */
    private AppFacade repository = AppFacade.get();

    public LiveData getCaptchaResult() {
        return captchaResult;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData getLoginResult() {
        return loginResult;
    }

    /**
     * Only a successful reply sets captchaResult, with the response body passed through as is.
     */
    public void captcha(String countryCode, String phoneNumber) {
        repository.captcha(countryCode, phoneNumber, new Callback<CaptchaResponse>() {
            @Override
            public void onResponse(Call<CaptchaResponse> call, Response<CaptchaResponse> response) {
                if (response.isSuccessful()) {
                    //请求成功，解析响应的数据
                    captchaResult.setValue(response.body());
                } else {
                    // 响应码不是 2xx 的情况，例如请求错误
                    errorMessage.setValue("Error: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<CaptchaResponse> call, Throwable t) {
                //请求失败
                errorMessage.setValue("Failure: " + t.getMessage());
            }
        });
    }

    /**
     * On success the user id and user are stored, and MindMe and the server time are reset before
     * loginResult fires, so observers of loginResult find the session already set up.
     */
    public void login(String countryCode, String phoneNumber, String captcha) {
        repository.login(countryCode, phoneNumber, captcha, new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    //登录成功，解析响应的数据
                    User user = response.body().getUser();
                    // Storage is written before MindMe.resetUser, so the stored id is in place by
                    // the time the in-memory user changes.
                    StorageManager.get().saveMeId(response.body().getUserId());
                    StorageManager.get().creatUser(user);
                    MindMe.get().resetUser(user);
                    Config.setServerTime(response.body().getServerTime());
                    loginResult.setValue(response.body());
                } else {
                    // 响应码不是 2xx 的情况，例如请求错误
                    errorMessage.setValue("Error: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                //登录失败
                errorMessage.setValue("Failure: " + t.getMessage());
            }
        });
    }
}
