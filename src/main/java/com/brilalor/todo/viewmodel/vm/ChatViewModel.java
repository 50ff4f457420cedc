/*
 * Streams an AI chat reply into LiveData. sendMessage clears the previous reply, sets the loading
 * flag and counts one AI use, then sends a JSON body with the model and prompt to the server's
 * ai/chat path through SSEClient. Each piece that arrives is appended to the shared builder, and
 * the whole text so far is posted to chatResponse, so observers always get the full reply rather
 * than only the latest piece. An error or a closed connection clears the loading flag, and
 * onCleared disconnects the client.
 */
package com.brilalor.todo.viewmodel.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilalor.todo.core.common.HttpServerConfig;
import com.brilalor.todo.core.http.SSEClient;
import com.brilalor.todo.core.storage.StorageManager;
import com.google.gson.JsonObject;

/**
 * AI chat over SSE; the reply grows piece by piece as events arrive.
 */
public class ChatViewModel extends ViewModel {

    private MutableLiveData<String> chatResponse = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    // Only touched on the main thread: SSEClient posts each piece there.
    private StringBuilder response = new StringBuilder();
    private SSEClient sseClient = new SSEClient();

    public LiveData<String> getChatResponse() {
        return chatResponse;
    }

    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * Reads the builder directly, so it can already hold a piece whose postValue has not reached
     * chatResponse observers yet.
     */
    public String getChatResponseValue() {
        return response.toString();
    }

    public void sendMessage(String prompt, String model) {
        // Without this clear, the previous reply would prefix the new one. setValue on LiveData
        // must run on the main thread, so sendMessage has to be called there.
        response.setLength(0);
        chatResponse.setValue("");
        isLoading.setValue(true);
        // Each request counts as one AI use for the non-member limit the screens check.
        StorageManager.get().useAiAddTimes();

        JsonObject body = new JsonObject();
        body.addProperty("model", model);
        body.addProperty("prompt", prompt);
        sseClient.connect(HttpServerConfig.getServerApi() + "ai/chat", body.toString(), new SSEClient.SSECallback() {
            @Override
            public void onMessageReceived(String message) {
                response.append(message);
                // Posts the accumulated text, not the piece: pieces "Hel" then "lo" post "Hel" and
                // then "Hello".
                chatResponse.postValue(response.toString());
            }

            @Override
            public void onError(String error) {
                errorMessage.postValue(error);
                isLoading.postValue(false);
            }

            @Override
            public void onConnectionClosed() {
                isLoading.postValue(false);
            }
        });
    }

    @Override
    protected void onCleared() {
        sseClient.disconnect();
    }
}
