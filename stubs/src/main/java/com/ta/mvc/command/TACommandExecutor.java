// Stands in for ThinkAndroid's TACommandExecutor (com.ta.mvc.command): the registry of command
// classes by key, and the worker threads that run them. Own code, written from the callers.
package com.ta.mvc.command;

import com.ta.exception.TANoSuchCommandException;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TACommandExecutor {

    private static final TACommandExecutor INSTANCE = new TACommandExecutor();
    private final Map<String, Class<? extends TACommand>> commands = new ConcurrentHashMap<>();
    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TACommand");
        thread.setDaemon(true);
        return thread;
    });

    public static TACommandExecutor getInstance() {
        return INSTANCE;
    }

    public void registerCommand(String commandKey, Class<? extends TACommand> command) {
        commands.put(commandKey, command);
    }

    /** A new command object per call runs on a worker thread; a null listener hears nothing. */
    public void enqueueCommand(String commandKey, TARequest request, TAIResponseListener listener)
            throws TANoSuchCommandException {
        Class<? extends TACommand> commandClass = commands.get(commandKey);
        if (commandClass == null) {
            throw new TANoSuchCommandException("No command registered for " + commandKey);
        }
        TACommand command;
        try {
            command = commandClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + commandClass.getName(), e);
        }
        command.setRequest(request);
        command.setResponseListener(listener);
        workers.execute(command::execute);
    }
}
