/*
 * Base for operations bound to the explorer: subclasses implement run() returning an int, and
 * cancel() sets a volatile flag that other threads see.
 */
package unnamed;

import wen.wExplorer;

public abstract class BaseCommand
{
    public String fileName, targetPath;
    public wExplorer explorer;
    public volatile boolean cancelled = false;
    public static String errorPrefix = "Ошибка! ";
    public static String alreadyExistsSuffix = "\" уже существует";

    public BaseCommand(final wExplorer parent)
    {
        explorer = parent;
    }

    public abstract int run();

    public final synchronized void cancel()
    {
        cancelled = true;
    }
}
