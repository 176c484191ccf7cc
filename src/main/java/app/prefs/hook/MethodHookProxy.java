/*
 * Invocation handler that wraps a target and runs hook methods declared on that same target around
 * calls made through a dynamic proxy. The constructor indexes the target's methods annotated
 * BeforeHook, AfterHook and Hook by simple name. On each call, invoke looks up a Hook method with
 * the called method's name. It runs the before hooks named in its annotation, calls the real
 * method with the possibly replaced arguments, then runs the named after hooks. The real result is
 * returned unchanged. Hook parameters are filled by type from a shared HookContext, the result and
 * the call arguments.
 */
package app.prefs.hook;

import app.prefs.hook.annotation.AfterHook;
import app.prefs.hook.annotation.BeforeHook;
import app.prefs.hook.annotation.Hook;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class MethodHookProxy<T> implements InvocationHandler {
    public T target;
    /**
     * All three maps are keyed by simple method name, so overloads share one entry and the first
     * method registered for a name wins.
     */
    public Map<String, Method> beforeHooks;
    public Map<String, Method> afterHooks;
    public Map<String, Method> hookPoints;

    public MethodHookProxy(T target) {
        this.target = target;

        beforeHooks = new HashMap<>();
        afterHooks = new HashMap<>();
        hookPoints = new HashMap<>();
        Class cls = target.getClass();
        // Declared methods are scanned before public inherited ones, and registerMethods keeps the
        // first method per name, so a class's own declaration takes precedence over an inherited
        // one with the same name.
        registerMethods(cls.getDeclaredMethods());
        registerMethods(cls.getMethods());
    }

    /**
     * One method can land in more than one map if it carries several of the annotations.
     */
    public final void registerMethods(Method[] methods) {
        for (Method method : methods) {
            // 仅仅对beforeHook / afterHook / hookPoint注解的方法代理
            if (method.getAnnotation(BeforeHook.class) != null
                    && !beforeHooks.containsKey(method.getName())) {
                beforeHooks.put(method.getName(), method);
            }
            if (method.getAnnotation(AfterHook.class) != null
                    && !afterHooks.containsKey(method.getName())) {
                afterHooks.put(method.getName(), method);
            }
            if (method.getAnnotation(Hook.class) != null
                    && !hookPoints.containsKey(method.getName())) {
                hookPoints.put(method.getName(), method);
            }
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The hook point is matched by name alone, so every overload with this name triggers the
        // same hooks; names with no Hook method go straight to the target.
        Method hookPoint = hookPoints.get(method.getName());
        Hook hook = null;
        if (null != hookPoint) {
            hook = hookPoint.getAnnotation(Hook.class);
        }
        HookContext context = null;
        Object[] hookArgs;
        if (null != hook) {
            // The context is created only when there are before hooks; otherwise it stays null and
            // any after hook that asks for a HookContext receives null.
            if (hook.before().length > 0) {
                context = new HookContext(hookPoint, args);// 方法执行前构造上下文
                for (String beforeName : hook.before()) {
                    // Names listed in the annotation with no registered BeforeHook method are
                    // skipped without error.
                    Method beforeMethod = beforeHooks.get(beforeName);
                    if (beforeMethod != null) {
                        // Each parameter gets the context or a non-null call argument that is an
                        // instance of the parameter type.
                        hookArgs = new Object[beforeMethod.getParameterTypes().length];
                        // Example: for a hook taking (HookContext, String) and call arguments
                        // ("a", 5), slot 0 gets the context and slot 1 gets "a"; matched is 2,
                        // equal to the length, so the hook runs.
                        int matched = 0;
                        Class[] paramTypes = beforeMethod.getParameterTypes();
                        for (int i = 0; i < paramTypes.length; i++) {
                            if (HookContext.class.isAssignableFrom(paramTypes[i])) {// 判断是否需要注入上下文
                                hookArgs[i] = context;
                                matched++;
                                continue;
                            }
                            // Every matching argument overwrites the slot and counts as a match, so two
                            // matches for one parameter make the count check below fail.
                            for (Object arg : args) {
                                if (arg != null && paramTypes[i].isAssignableFrom(arg.getClass())) {
                                    hookArgs[i] = arg;
                                    matched++;
                                }
                            }
                        }
                        if (matched != hookArgs.length) {
                            throw new Exception("Before method parameter init error!");
                        }

                        try {
                            beforeMethod.invoke(target, hookArgs);// before代理
                        } catch (InvocationTargetException e) {
                            // The hook's own exception is thrown on as itself.
                            throw e.getTargetException();
                        }
                        // Later before hooks and the target both use this updated array, so
                        // argument changes accumulate across hooks.
                        args = context.args;// 使用上下文中的args(有可能before修改了请求参数)
                    }
                }
            }
        }

        // 反射调目标方法
        Object result;
        try {
            // Invoked on target rather than proxy, so the call does not loop back through this
            // handler.
            result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping makes callers see the target's own exception type, as they would without
            // the proxy.
            throw e.getTargetException();
        }

        if (null != hook) {
            if (hook.after().length > 0) {
                for (String afterName : hook.after()) {
                    Method afterMethod = afterHooks.get(afterName);
                    if (afterMethod != null) {
                        hookArgs = new Object[afterMethod.getParameterTypes().length];
                        int matched = 0;
                        Class[] paramTypes = afterMethod.getParameterTypes();
                        for (int i = 0; i < paramTypes.length; i++) {
                            if (HookContext.class.isAssignableFrom(paramTypes[i])) {// 判断是否需要注入上下文
                                // This is null when no before hooks ran.
                                hookArgs[i] = context;
                                matched++;
                            } else {
                                // The result is tried before the arguments, so a parameter whose
                                // type fits the result never takes an argument; a null result
                                // falls through to argument matching.
                                if (result != null && paramTypes[i].isAssignableFrom(result.getClass())) {
                                    hookArgs[i] = result;// 注入方法执行结果
                                    matched++;
                                } else {
                                    for (Object arg : args) {
                                        if (arg != null && paramTypes[i].isAssignableFrom(arg.getClass())) {
                                            hookArgs[i] = arg;
                                            matched++;
                                        }
                                    }
                                }
                            }
                        }
                        // Same rule as for before hooks: every parameter must be filled by exactly
                        // one match.
                        if (matched != hookArgs.length) {
                            throw new Exception("After method parameter init error!");
                        }

                        try {
                            afterMethod.invoke(target, hookArgs);// after代理
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
            }
        }

        return result;
    }

    public T create(Class<T> cls) {
        // The proxy implements only the interfaces the target's class declares directly, and cls
        // supplies just the class loader, so T must be one of those interfaces for the result to
        // be usable.
        return (T) Proxy.newProxyInstance(
                cls.getClassLoader(),
                target.getClass().getInterfaces(),
                this);
    }


}
