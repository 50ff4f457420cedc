/*
 * Signs the user in through AppFacade by one of two routes, a phone number with a one-click token
 * or a third-party platform identity, and both handle the reply the same way. A 2xx reply stores
 * the user id and user, resets MindMe to that user and sets Config's server time before
 * loginResult fires. A non-2xx reply puts "Error: " plus the status code on errorMessage, and a
 * transport failure puts "Failure: " plus the throwable's message there.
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
import com.brilalor.todo.viewmodel.facade.inbound.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OneClickLoginModel extends ViewModel {
    /**
     * Receives the response body only after storage, MindMe and the server time have been updated.
     */
    private MutableLiveData<LoginResponse> loginResult = new MutableLiveData();
    private MutableLiveData<String> errorMessage = new MutableLiveData();
    /**
     * Taken once at construction; both login routes use this AppFacade.
     */
    private AppFacade repository = AppFacade.get();

    public LiveData getErrorMessage() {
        return errorMessage;
    }

    public LiveData getLoginResult() {
        return loginResult;
    }

    /**
     * Token route: countryCode, phoneNumber and token go to AppFacade.oneClickLogin unchanged.
     */
    public void login(String countryCode, String phoneNumber, String token) {
        repository.oneClickLogin(countryCode, phoneNumber, token, new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    //登录成功，解析响应的数据
                    User user = response.body().getUser();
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

    /**
     * Third-party route: the platform code, openId, openToken, nickname and icon go to
     * AppFacade.login unchanged, and the reply is handled exactly as in the token route.
     */
    public void login(int thirdPlatform, String countryCode, String openId, String openToken, String nickname, String icon) {
        repository.login(thirdPlatform, countryCode, openId, openToken, nickname, icon, new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    //登录成功，解析响应的数据
                    User user = response.body().getUser();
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
