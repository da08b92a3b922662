/*
 * Picks the Main coroutine dispatcher once, while the class initializes. It loads every registered
 * MainDispatcherFactory through ServiceLoader, keeps the one with the greatest c() value and has
 * it create the dispatcher from the whole factory list. When no factory is found or creation
 * yields no dispatcher, initialization throws IllegalStateException, and later uses of the class
 * fail as well.
 */
package coroutines;

import async.MainDispatcher;

import collections.IteratorSequence;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import kotlinx.coroutines.internal.MainDispatcherFactory;

import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.Sequence;
import sequences.SequenceUtils;

public abstract class MainDispatcherLoader {

    public final static MainDispatcher mainDispatcher;

    static {
        // reading the field makes sure ProcessorInfo is initialized first
        int processorCount = ProcessorInfo.processorCount;
        MainDispatcher dispatcher = null;
        Throwable failure = null;
        String property = null;
        try {
            // A SecurityException is treated the same as an unset property.
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException unused) {
        }
        if (property != null) {
            Boolean.parseBoolean(property);
        }
        // The factory class's own loader is passed instead of the thread's context class loader,
        // so providers visible to that class are found.
        Iterator iterator = ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()).iterator();
        Sequence sequence = new IteratorSequence(iterator, 4);
        // ConstrainedOnceSequence makes the iterator-backed sequence single-use; toList drains it
        // once, so each factory is created once.
        List<MainDispatcherFactory> factories = SequenceUtils.toList(!(sequence instanceof ConstrainedOnceSequence) ? new ConstrainedOnceSequence(sequence) : sequence);

        MainDispatcherFactory mainFactory = null;
        Iterator<MainDispatcherFactory> factoryIterator = factories.iterator();
        if (!factoryIterator.hasNext()) {
        } else {
            MainDispatcherFactory result = factoryIterator.next();
            // A lone factory is taken without calling c(). Only a strictly greater value replaces
            // the current pick, so with values 0, 2, 2 the first factory with 2 wins.
            if (factoryIterator.hasNext()) {
                int maxPriority = result.c();
                do {
                    MainDispatcherFactory next = factoryIterator.next();
                    int priority = next.c();
                    if (maxPriority < priority) {
                        result = next;
                        maxPriority = priority;
                    }
                } while (factoryIterator.hasNext());
            }
            mainFactory = result;
        }
        if (mainFactory != null) {
            try {
                dispatcher = mainFactory.createDispatcher(factories);
            } catch (Throwable th) {
                failure = th;
                mainFactory.a();
            }
            if (dispatcher != null) {
                mainDispatcher = dispatcher;
            } else {
                throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'", failure);
            }
        } else {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
    }
}
