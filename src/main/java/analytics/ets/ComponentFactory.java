package analytics.ets;

import com.google.firebase.dynamicloading.ComponentLoader;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;

import com.google.firebase.components.Component;

import com.google.firebase.components.ComponentRuntime;

import com.google.firebase.platforminfo.LibraryVersionComponent;

import com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor;

public final class ComponentFactory implements com.google.firebase.components.ComponentFactory {
    // Holds either a key and factory, or an SDK name and its version resolver.
    public final Object componentClass;
    public final Object componentConstructor;

    /**
     * Any ComponentLoader that is not a ComponentRuntime fails this cast with
     * ClassCastException.
     */
    public ComponentFactory(Component componentKey, ComponentLoader loader) {
        this.componentClass = componentKey;
        this.componentConstructor = (ComponentRuntime) loader;
    }

    /**
     * Only instances built with an SDK name and resolver work here. The casts throw
     * ClassCastException for the key-and-factory constructor.
     */
    @Override
    public Object create(ComponentContainer componentContainer) {
        // LibraryVersion.create is package-private: the version component of the same name and
        // version hands out that LibraryVersion.
        return LibraryVersionComponent.create((String) this.componentClass, ((VersionExtractor<Context>) this.componentConstructor).extract(componentContainer.get(Context.class))).getFactory().create(componentContainer);
    }

    public ComponentFactory(String sdkName, VersionExtractor<Context> contextResolver) {
        this.componentClass = sdkName;
        this.componentConstructor = contextResolver;
    }
}
