/*
 * Keeps a static registry of handlers per event class. For each dispatch it looks up, on each
 * handler's class, the MessageHandler methods for the message id, keeps those whose parameter
 * types accept the arguments, and invokes them by reflection. The methods of a class are found
 * once, superclasses included and overridden copies dropped, and cached per class and id.
 * notifyEvent dispatches in place on the main thread or posts there. Both maps are guarded by
 * locks and each handler list is copy-on-write, so registration can happen from any thread.
 */
package com.welvavan.framework.base.notification;

import android.os.Handler;
import android.os.Looper;

import com.welvavan.framework.base.log.HLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. Handlers are registered under an event class (ModuleEvent,
 * MapEvent, ...); an event is that class plus a message id and its arguments. Each
 * registered handler's methods annotated with {@code @MessageHandler(message = id)} whose
 * parameters fit the arguments are invoked, on the main thread.
 */
public class EventNotifyCenter {

    private static final String TAG = "EventNotifyCenter";

    /**
     * RUNTIME retention is needed for getAnnotation to find it by reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    /**
     * The lists are copy-on-write so dispatch can walk them outside the lock while add or remove
     * run, even from inside a handler method.
     */
    private static final Map<Class<?>, List<CallbackHandler>> handlers = new HashMap<Class<?>, List<CallbackHandler>>();
    /**
     * Per handler class, message id to the methods annotated with it; filled once per class and
     * never cleared.
     */
    private static final Map<Class<?>, Map<Integer, List<Method>>> methodCache = new HashMap<Class<?>, Map<Integer, List<Method>>>();
    /**
     * Created lazily, under the class lock, by the first posted event.
     */
    private static Handler mainHandler;

    public static void add(Class<?> eventClass, CallbackHandler handler) {
        if (eventClass == null || handler == null) {
            return;
        }
        synchronized (handlers) {
            List<CallbackHandler> list = handlers.get(eventClass);
            if (list == null) {
                list = new CopyOnWriteArrayList<CallbackHandler>();
                handlers.put(eventClass, list);
            }
            // Adding the same handler twice under one class is ignored, so it is invoked once per
            // event.
            if (!list.contains(handler)) {
                list.add(handler);
            }
        }
    }

    /**
     * Takes the handler out of every event class; lists left empty stay in the map.
     */
    public static void remove(CallbackHandler handler) {
        synchronized (handlers) {
            for (List<CallbackHandler> list : handlers.values()) {
                list.remove(handler);
            }
        }
    }

    /** Delivers at once when called on the main thread, else posts to it. */
    public static void notifyEvent(Class<?> eventClass, int message, Object... args) {
        // Comparing loopers tells whether the caller is on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(eventClass, message, args);
        } else {
            notifyEventUiThread(eventClass, message, args);
        }
    }

    /** Always posts the event to the main thread. */
    public static void notifyEventUiThread(final Class<?> eventClass, final int message, final Object... args) {
        synchronized (EventNotifyCenter.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // The event runs later on the main thread, not before the message being handled now
        // finishes.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(eventClass, message, args);
            }
        });
    }

    private static void dispatch(Class<?> eventClass, int message, Object[] args) {
        List<CallbackHandler> list;
        synchronized (handlers) {
            // Only the lookup is locked; the copy-on-write list is then walked without the lock.
            list = handlers.get(eventClass);
        }
        if (list == null) {
            return;
        }
        // A lone null argument arrives as a null array; it is turned back into one null argument
        // so it reaches handlers that take a single reference parameter.
        if (args == null) {
            args = new Object[]{null};
        }
        // Handlers are invoked in registration order; a method whose parameters do not fit the
        // arguments is skipped without notice.
        for (CallbackHandler handler : list) {
            for (Method method : methodsOf(handler.getClass(), message)) {
                if (fits(method.getParameterTypes(), args)) {
                    try {
                        // invoke unboxes and widens primitives; fits has already checked that this
                        // will succeed.
                        method.invoke(handler, args);
                    } catch (InvocationTargetException e) {
                        // The handler's own exception is rethrown unwrapped, which stops delivery
                        // to the remaining handlers and methods.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    } catch (IllegalAccessException e) {
                        // Passing the exception as the last arg makes HLog log its stack as well.
                        HLog.error(TAG, "cannot call %s", method, e);
                    }
                }
            }
        }
    }

    private static List<Method> methodsOf(Class<?> cls, int message) {
        synchronized (methodCache) {
            Map<Integer, List<Method>> byMessage = methodCache.get(cls);
            if (byMessage == null) {
                byMessage = new HashMap<Integer, List<Method>>();
                // Walks from the class up to Object so inherited handler methods are found, each
                // subclass before its superclass.
                for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Method m : c.getDeclaredMethods()) {
                        MessageHandler annotation = m.getAnnotation(MessageHandler.class);
                        if (annotation == null) {
                            continue;
                        }
                        // Lets private and package-private handler methods be invoked.
                        m.setAccessible(true);
                        List<Method> methods = byMessage.get(annotation.message());
                        if (methods == null) {
                            methods = new ArrayList<Method>();
                            byMessage.put(annotation.message(), methods);
                        }
                        // A superclass method that a subclass method with the same name and
                        // parameters already overrides under the same id is skipped, so only the
                        // subclass version runs.
                        if (!overridden(methods, m)) {
                            methods.add(m);
                        }
                    }
                }
                methodCache.put(cls, byMessage);
            }
            List<Method> methods = byMessage.get(message);
            // An id with no methods gets a fresh empty list, which is not cached.
            return methods == null ? new ArrayList<Method>() : methods;
        }
    }

    /** True when a method already collected from a subclass overrides {@code m}. */
    private static boolean overridden(List<Method> methods, Method m) {
        // A private superclass method is never overridden, so it is kept even beside a subclass
        // method of the same signature.
        if (java.lang.reflect.Modifier.isPrivate(m.getModifiers())) {
            return false;
        }
        for (Method seen : methods) {
            if (seen.getName().equals(m.getName())
                    && java.util.Arrays.equals(seen.getParameterTypes(), m.getParameterTypes())) {
                return true;
            }
        }
        return false;
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        // The argument count must equal the parameter count exactly; varargs parameters are not
        // expanded.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // Null fits any reference parameter but no primitive one, since invoke cannot unbox
            // null.
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (types[i].isPrimitive()) {
                // A boxed argument fits a primitive parameter only by widening: an Integer fits
                // long (rank 4 to 5), but a Long does not fit int (5 to 4). boolean takes only
                // Boolean, and char only Character, since Byte and Short do not widen to char.
                if (rank(args[i].getClass()) > rank(boxed(types[i]))
                        || (types[i] == boolean.class) != (args[i] instanceof Boolean)
                        || (types[i] == char.class && !(args[i] instanceof Character))) {
                    return false;
                }
            } else if (!types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /** Order of the widening conversions among the boxed primitives (Method.invoke widens). */
    private static int rank(Class<?> boxed) {
        int i = WIDENING.indexOf(boxed);
        // Classes outside the list rank highest, so they never fit a primitive parameter.
        return i < 0 ? Integer.MAX_VALUE : i;
    }

    /**
     * The order matters: each type widens only to those after it. Boolean is first but is kept
     * apart by the separate boolean check in fits.
     */
    private static final List<Class<?>> WIDENING = java.util.Arrays.<Class<?>>asList(
            Boolean.class, Byte.class, Short.class, Character.class, Integer.class, Long.class, Float.class, Double.class);

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == long.class) return Long.class;
        if (primitive == float.class) return Float.class;
        if (primitive == double.class) return Double.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        // Only char is left here, since void is never a parameter type.
        return Character.class;
    }
}
