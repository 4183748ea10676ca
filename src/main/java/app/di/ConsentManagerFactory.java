/*
 * Builds a CallConfig for dependency injection: get pulls a Context and an ItemParams from the two
 * providers each time it is called and passes them to newInstance, so every call produces a new
 * CallConfig.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;

/***
Factory creating CallConfig from a context and an ItemParams.
***/
public final class ConsentManagerFactory implements Factory<CallConfig> {

    private final Provider<Context> contextProvider;

    private final Provider<ItemParams> controllerProvider;

    public ConsentManagerFactory(Provider<Context> contextProvider,
                                      Provider<ItemParams> preferenceStoreProvider){
        this.contextProvider = contextProvider;
        this.controllerProvider = preferenceStoreProvider;
    }

    public static ConsentManagerFactory create(Provider<Context> contextProvider,
                                                    Provider<ItemParams> controllerProvider){
        return new ConsentManagerFactory(contextProvider, controllerProvider);
    }

    @Override
    public CallConfig get() {
        return newInstance(contextProvider.get(), controllerProvider.get());
    }

    /**
     * The controller arrives as Object and is cast to ItemParams, so passing any other type fails
     * here with a ClassCastException.
     */
    public static CallConfig newInstance(Context context, Object controller) {
        return new CallConfig(context, (ItemParams) controller);
    }
}
