// Stand-in for the command framework the plug-in imports (minnymin.command), written from its callers: marks a
// command method. A name like "competition.set.remainingtime" is the label "competition" with sub-commands.
package minnymin.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {

    String name();

    String description() default "";

    String[] aliases() default {};

    String usage() default "";

    String permission() default "";

    int minimumArgs() default 0;
}
