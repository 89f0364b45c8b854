/*
 * Builds the Brigadier tree for the expire command and the handlers behind each branch. Branches
 * reload the config, shut the mod off, report global state, and inspect the caller's stack. Others
 * reset the shared starting time or give the caller's stack a new expire duration. Handlers work
 * through Expire.manager and Expire.precisionManager. Branches that change global time or state
 * push it to online clients with ExpireSyncPacket. The two most drastic branches only run after
 * extra literal words, so a shorter or mistyped command does nothing.
 */
package org.dorlavo.expire;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ExpireCommand {

    /**
     * Returns an unregistered builder that the caller must register. The requires check sits on
     * the root, so every branch below inherits it.
     */
    public static LiteralArgumentBuilder<class_2168> command() {
        // The set branch chains optional arguments, and each executes fills the missing trailing
        // units with 0. For example, "expire set 1 2" runs setExpireTime(ctx, 1, 2, 0, 0).
        // integer(0) rejects negatives but sets no upper bound.
        return class_2170.method_9247("expire")
                .requires(it -> it.method_9259(4))
                .then(class_2170.method_9247("reloadConfig").executes(ctx -> {
                    ctx.getSource().method_9226(class_2561.method_30163("Reloaded expire mod"), true);
                    // Only the server's fields are re-read here; no sync packet follows, so
                    // clients keep the enabled flag and starting time they last received.
                    Config.loadConfig();
                    return 1;
                })).then(
                        class_2170.method_9247("emergencyShutdown").then(
                                class_2170.method_9247("confirm").executes(ctx -> {
                                    // Only the in-memory flag changes and the ini file is
                                    // untouched. A later reloadConfig or restart therefore takes
                                    // enabled from the file again.
                                    Config.enabled = false;
                                    // Will disable logic on clients
                                    ExpireSyncPacket.sendTimeSync(ctx.getSource()
                                            .method_9211()
                                            .method_3760()
                                            .method_14571());
                                    ctx.getSource().method_9226(class_2561.method_30163(
                                            "[Expire] §4Emergency shutdown activated §7The mod is now disabled until restart, change the config value to maintain this state"
                                    ), true);
                                    return 1;
                                })
                        )
                )
                .then(class_2170
                        .method_9247("info")
                        .executes(ExpireCommand::info)
                )
                .then(class_2170.method_9247("itemInfo")
                        .executes(ExpireCommand::itemInfo)
                )
                .then(class_2170.method_9247("forceTimeUpdate")
                        .then(class_2170.method_9247("I_know_what_will_do")
                                .then(class_2170.method_9247("do_this_damn_update")
                                        .executes(ExpireCommand::setCreationTime))))
                .then(class_2170.method_9247("set")
                        .then(
                                class_2170.method_9244("days", IntegerArgumentType.integer(0))
                                        .executes(ctx -> setExpireTime(ctx, IntegerArgumentType.getInteger(ctx, "days"), 0,0,0))
                                        .then(class_2170.method_9244("hours", IntegerArgumentType.integer(0))
                                                .executes(ctx -> setExpireTime(ctx,
                                                        IntegerArgumentType.getInteger(ctx, "days"),
                                                        IntegerArgumentType.getInteger(ctx, "hours"),0,0))
                                                .then(class_2170.method_9244("minutes", IntegerArgumentType.integer(0))
                                                        .executes(ctx -> setExpireTime(ctx,
                                                                IntegerArgumentType.getInteger(ctx, "days"),
                                                                IntegerArgumentType.getInteger(ctx, "hours"),
                                                                IntegerArgumentType.getInteger(ctx, "minutes"),0))
                                                        .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(0))
                                                                .executes(ctx -> setExpireTime(ctx,
                                                                        IntegerArgumentType.getInteger(ctx, "days"),
                                                                        IntegerArgumentType.getInteger(ctx, "hours"),
                                                                        IntegerArgumentType.getInteger(ctx, "minutes"),
                                                                        IntegerArgumentType.getInteger(ctx, "seconds"))))
                                                )))
                );


    }

    private static int info(CommandContext<class_2168> ctx) {
        // Shows the live field values, so it reflects an emergency shutdown or a forced time
        // update until the next reload.
        String builder = "§6Expire info:§r " +
                "\n§5Enabled:§r " + Config.enabled +
                "\n§5startingTime:§r " + Expire.manager.getStartingTime() +
                "\n§5realTime:§r " + Expire.manager.getRealTime() +
                "\n§5useDust:§r " + Config.useDust +
                "\n§5delayBetweenUpdates:§r " + Config.delayBetweenUpdates
                ;
        ctx.getSource().method_9226(class_2561.method_30163(builder), false);

        return 1;
    }

    private static int itemInfo(CommandContext<class_2168> ctx) {
        // A source without a player ends with result 0 and sends no feedback.
        if (ctx.getSource().method_44023() == null)
            return 0;
        class_1799 stack = ctx.getSource().method_44023().method_6047();

        StringBuilder builder = new StringBuilder();
        // Each part begins with a newline, so the text starts on a fresh line after the chat
        // prefix.
        if (!Expire.manager.hasExpireNBT(stack)) {
            builder.append("\n§5Expires in:§2 No expire date§r");
        } else {
            builder.append(Expire.manager.getTooltip(stack).getString());
            // Both raw numbers come straight from the manager, unformatted, next to the readable
            // tooltip above.
            builder.append("\n§5Raw value:§r ").append(Expire.manager.getExpireTime(stack));
            builder.append("\n§5Raw time left:§r ").append(Expire.manager.getTimeLeft(stack));
        }

        ctx.getSource().method_9226(class_2561.method_30163(
                builder.toString()
        ), false);
        return 1;
    }

    /**
     * Replaces the shared starting time with the current time of the world from method_30002.
     * Every online player is then sent the new value together with the enabled flag. Stored item
     * values are not changed here.
     */
    private static int setCreationTime(CommandContext<class_2168> ctx) {
        final MinecraftServer server = ctx.getSource().method_9211();
        Expire.manager.setStartingTime(server
                .method_30002()
                .method_8510());

        // Does the same as the List overload of sendTimeSync, one packet per player.
        for (class_3222 player : server.method_3760().method_14571()) {
            ExpireSyncPacket.sendTimeSync(player);
        }

        ctx.getSource().method_9226(class_2561.method_30163("Updated CreationTime, hope you did it on purpose"), true);

        return 1;
    }

    /**
     * Works like itemInfo: it needs a player source and returns 0 otherwise. The stack is changed
     * in place by precisionManager. The feedback then reads the tooltip back from manager, so it
     * shows the time left as manager computes it after the change.
     */
    private static int setExpireTime(CommandContext<class_2168> ctx, int days, int hours, int minutes, int seconds) {
        class_3222 player = ctx.getSource().method_44023();
        if (player == null)
            return 0;

        class_1799 stack = player.method_6047();

        // The four units are passed on separately; any summing or overflow handling is left to
        // precisionManager.
        Expire.precisionManager.setExpire(stack, days, hours, minutes, seconds);
        ctx.getSource().method_9226(class_2561.method_30163(
                stack.method_7909().method_7848().getString() +
                " will now expire in " +
                Expire.manager.getTooltip(stack).getString()
        ), false);

        return 1;
    }
}
