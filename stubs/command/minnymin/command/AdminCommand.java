// Stand-in for the command framework the plug-in imports (minnymin.command), written from its callers: a command
// method that only operators may run.
package minnymin.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AdminCommand {
}
