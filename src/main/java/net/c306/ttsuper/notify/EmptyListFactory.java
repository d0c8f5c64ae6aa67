/*
 * A shared zero-argument Kotlin function that returns an empty list on each call;
 * NotificationIntentsService passes its single instance to a lazy initializer.
 */
package net.c306.ttsuper.notify;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyListFactory extends Lambda implements Function0 {
    public static final EmptyListFactory instance = new EmptyListFactory();

    public EmptyListFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return CollectionsKt.emptyList();
    }
}
