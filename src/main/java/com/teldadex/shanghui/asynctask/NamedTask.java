package com.teldadex.shanghui.asynctask;

public class NamedTask extends ExecutorWrapper {

    public NamedTask(String name, TaskExecutor.Config policy) {
        // The executor is named "TW#" plus name, for example "TW#io" for the name "io".
        super(new TaskExecutor("TW#" + name, policy));
    }

}
