/*
 * A Retrofit callback that loads the language list into the static LanguageService.languageList
 * and reports the outcome to a Handler. A successful response sends a message carrying the list;
 * an HTTP error or a request failure sends an empty message with what = -1.
 */
package app.language.api;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.syvinor.applock.appbase.language.LanguageService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageCallback implements Callback<ArrayList<LanguageItem>> {
    public final Handler handler;
    public LanguageCallback(LanguageService languageService, Handler handler) {
        this.handler = handler;
    }
    @Override
    public void onResponse(@NonNull Call<ArrayList<LanguageItem>> call, @NonNull Response<ArrayList<LanguageItem>> response) {
        if (!response.isSuccessful()) {
            this.handler.sendEmptyMessage(-1);
            return;
        }
        // Clearing the existing list also empties it for any code that still holds the old
        // reference, before the field is replaced.
        LanguageService.languageList = LanguageService.languageList != null ? LanguageService.languageList : new ArrayList<>();
        LanguageService.languageList.clear();
        // body() may be null for an empty successful response, so the list and message can be null.
        LanguageService.languageList = response.body();
        // A new Message has what = 0, which lets the handler tell success apart from the -1 error
        // signal.
        Message message = new Message();
        message.obj = LanguageService.languageList;
        handler.sendMessage(message);
    }
    @Override
    public void onFailure(@NonNull Call<ArrayList<LanguageItem>> call, @NonNull Throwable t) {
        // Network errors and response conversion errors both land here and produce the same -1
        // signal.
        this.handler.sendEmptyMessage(-1);
    }
}
