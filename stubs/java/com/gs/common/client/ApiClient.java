package com.gs.common.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the GS desk-phone SDK's API client (the device firmware that provides it is not
 * here): the builder keeps the context and the names of the APIs the app asks for.
 */
public class ApiClient {

    public static final Builder builder = new Builder();

    private final Context context;
    private final List<String> apis;

    private ApiClient(Context context, List<String> apis) {
        this.context = context;
        this.apis = apis;
    }

    public Context getContext() {
        return context;
    }

    public List<String> getApis() {
        return apis;
    }

    public static class Builder {
        private Context context;
        private final List<String> apis = new ArrayList<String>();

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder addApi(String name) {
            if (!apis.contains(name)) {
                apis.add(name);
            }
            return this;
        }

        public ApiClient build() {
            return new ApiClient(context, Collections.unmodifiableList(new ArrayList<String>(apis)));
        }
    }
}
