package analytics.ets;

import functions.Function1Provider;

import android.content.Context;

import components.InstanceFactory;

import components.ComponentContainer;

import keys.ComponentKey;

import factories.ComponentFactoryImpl;

import versions.ComponentInfo;

import versions.VersionComponents.ContextResolver;

public final class ComponentFactory implements InstanceFactory {
    // Holds either a key and factory, or an SDK name and its version resolver.
    public final Object componentClass;
    public final Object componentConstructor;

    /**
     * Any Function1Provider that is not a ComponentFactoryImpl fails this cast with
     * ClassCastException.
     */
    public ComponentFactory(ComponentKey componentKey, Function1Provider function1) {
        this.componentClass = componentKey;
        this.componentConstructor = (ComponentFactoryImpl) function1;
    }

    /**
     * Only instances built with an SDK name and resolver work here. The casts throw
     * ClassCastException for the key-and-factory constructor.
     */
    @Override
    public Object create(ComponentContainer componentContainer) {
        return new ComponentInfo((String) this.componentClass, ((ContextResolver) this.componentConstructor).resolve(componentContainer.get(Context.class)));
    }

    public ComponentFactory(String sdkName, ContextResolver contextResolver) {
        this.componentClass = sdkName;
        this.componentConstructor = contextResolver;
    }
}
