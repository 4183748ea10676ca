/*
 * Builds an ItemParams for dependency injection: get resolves a Context and two PreferenceStore
 * values from its providers on every call and hands them to newInstance, so each call yields a new
 * ItemParams. The stores keep their constructor order, first then second, so swapping the
 * providers at the call site swaps the roles the two stores play inside ItemParams.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;
import store.PreferenceStore;

/***
Factory creating ItemParams from a context and two preference stores.
***/
public final class ServiceConfigFactory implements Factory<ItemParams> {

    private final Provider<Context> contextProvider;

    private final Provider<PreferenceStore> firstProvider;

    private final Provider<PreferenceStore> secondProvider;

    public ServiceConfigFactory(Provider<Context> contextProvider, Provider<PreferenceStore> firstProvider, Provider<PreferenceStore> secondProvider) {
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ServiceConfigFactory create(Provider<Context> contextProvider,
                                     Provider<PreferenceStore> firstProvider, Provider<PreferenceStore> secondProvider){
        return new ServiceConfigFactory(contextProvider,firstProvider, secondProvider);
    }

    @Override
    public ItemParams get() {
        return newInstance(contextProvider.get(), firstProvider.get(), secondProvider.get());
    }

    /**
     * Static path shared by get, usable directly when the caller already holds the three values.
     */
    public static ItemParams newInstance(Context context, PreferenceStore firstStore, PreferenceStore secondStore) {
        return new ItemParams(context, firstStore, secondStore);
    }
}
