/*
 * Registers one command tree rooted at "expire" and implements its handlers. The handlers read or
 * change the shared ExpireTime.time clock, the Config.settings flags, and the expiry tag on the
 * executing player's main-hand stack. register only attaches a callback, so the tree is built
 * whenever that registration event fires. The shutdown and forced-update handlers push a
 * SyncPacket so clients see the new enabled flag and reference time. Each handler returns 1 when
 * it acts and 0 when there is no player to act on.
 */
package org.dorlavo.expire;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.dorlavo.expire.config.Config;

public class Command {
    /**
     * Must be called before the registration event fires; Expire.onInitialize calls it during mod
     * setup.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Every subcommand hangs under one requires check at level 4, so a source that fails
            // it can neither see nor run any of them. In set and add, each trailing argument is
            // optional and defaults to 0, so "set 1 2" means 1 day and 2 hours. integer(0) rejects
            // negative values before any handler runs.
            dispatcher.register(
                    class_2170.method_9247("expire")
                            .requires(it -> it.method_9259(4))
                            .then(class_2170.method_9247("reloadConfig")
                                    .executes(ctx -> {
                                        // The reply is sent before Config.load runs, so it goes
                                        // out whatever load does.
                                        ctx.getSource().method_9226(class_2561.method_30163("Reloaded expire mod"), true);
                                        Config.load();
                                        return 1;
                                    })
                            )
                            .then(class_2170.method_9247("emergencyShutdown")
                                    .then(class_2170.method_9247("confirm")
                                            .executes(ctx -> {
                                                // Only the in-memory setting changes; this handler
                                                // writes nothing to the config. With enabled false,
                                                // isExpiring returns false for every stack and
                                                // setExpire drops every write, so expiry checks and
                                                // stamping both stop.
                                                Config.settings.enabled = false;
                                                // Tells each online client that the mod is off,
                                                // since the packet carries the enabled flag along
                                                // with the reference time.
                                                SyncPacket.sendTimeSync(ctx.getSource().method_9211().method_3760().method_14571());
                                                ctx.getSource().method_9226(class_2561.method_30163("[Expire] §4Emergency shutdown activated §7The mod is now disabled until restart, change the config value to maintain this state"), true);
                                                return 1;
                                            })))
                            .then(class_2170.method_9247("info")
                                    .executes(Command::info))
                            .then(class_2170.method_9247("itemInfo")
                                    .executes(Command::itemInfo))
                            .then(class_2170.method_9247("forceTimeUpdate")
                                    .then(class_2170.method_9247("I_know_what_will_do")
                                            .then(class_2170.method_9247("do_this_damn_update")
                                                    .executes(Command::setReferenceTime))))
                            .then(class_2170.method_9247("set")
                                    .then(class_2170.method_9244("days", IntegerArgumentType.integer(0))
                                            .executes(ctx->Command.setExpireTime(ctx, IntegerArgumentType.getInteger(ctx, "days"),0,0,0))
                                            .then(class_2170.method_9244("hours", IntegerArgumentType.integer(0))
                                                    .executes(ctx->Command.setExpireTime(ctx, IntegerArgumentType.getInteger(ctx, "days"), IntegerArgumentType.getInteger(ctx, "hours"),0,0))
                                                    .then(class_2170.method_9244("minutes", IntegerArgumentType.integer(0))
                                                            .executes(ctx->Command.setExpireTime(ctx, IntegerArgumentType.getInteger(ctx, "days"), IntegerArgumentType.getInteger(ctx, "hours"), IntegerArgumentType.getInteger(ctx, "minutes"),0))
                                                            .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(0))
                                                                    .executes(ctx->Command.setExpireTime(ctx, IntegerArgumentType.getInteger(ctx, "days"), IntegerArgumentType.getInteger(ctx, "hours"), IntegerArgumentType.getInteger(ctx, "minutes"), IntegerArgumentType.getInteger(ctx, "seconds")))))
                                            )))
                            .then(class_2170.method_9247("add")
                                    .then(class_2170.method_9244("days", IntegerArgumentType.integer(0))
                                            .executes(ctx->Command.addExpireTime(ctx, IntegerArgumentType.getInteger(ctx, "days"),0,0,0))
                                            .then(class_2170.method_9244("hours", IntegerArgumentType.integer(0))
                                                    .executes(ctx->Command.addExpireTime(ctx, IntegerArgumentType.getInteger(ctx, "days"), IntegerArgumentType.getInteger(ctx, "hours"),0,0))
                                                    .then(class_2170.method_9244("minutes", IntegerArgumentType.integer(0))
                                                            .executes(ctx->Command.addExpireTime(ctx, IntegerArgumentType.getInteger(ctx, "days"), IntegerArgumentType.getInteger(ctx, "hours"), IntegerArgumentType.getInteger(ctx, "minutes"),0))
                                                            .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(0))
                                                                    .executes(ctx->Command.addExpireTime(ctx, IntegerArgumentType.getInteger(ctx, "days"), IntegerArgumentType.getInteger(ctx, "hours"), IntegerArgumentType.getInteger(ctx, "minutes"), IntegerArgumentType.getInteger(ctx, "seconds")))))
                                            ))));
        });
    }

    /**
     * Builds one string from the live settings and both clock values and sends it only to the
     * caller. The § codes colour the text. The last label reads realTimeUpdateFrequencyInTicks but
     * prints currentTimeUpdateFrequencyInTicks.
     */
    private static int info(CommandContext<class_2168> ctx) {
        String builder =
                "§6Expire info:§r \n" +
                "§5Enabled:§r " + Config.settings.enabled + "\n" +
                "§5referenceTime:§r " + ExpireTime.time.getReference() + "\n" +
                "§5currentTime:§r " + ExpireTime.time.getCurrent() + "\n" +
                "§5useDust:§r " + Config.settings.useDust + "\n" +
                "§5referenceTimeUpdateFrequencyInTicks:§r " + Config.settings.referenceTimeUpdateFrequencyInTicks + "\n" +
                "§5realTimeUpdateFrequencyInTicks:§r " + Config.settings.currentTimeUpdateFrequencyInTicks;
        ctx.getSource().method_9226(class_2561.method_30163(builder), false);
        return 1;
    }

    private static int itemInfo(CommandContext<class_2168> ctx) {
        // A console or other non-player source has no player, so the command returns 0 without any
        // reply.
        if(ctx.getSource().method_44023() == null) return 0;
        class_1799 stack = ctx.getSource().method_44023().method_6047();
        StringBuilder builder = new StringBuilder();
        // isExpiring is false both for stacks without the key and whenever the mod is disabled, so
        // a disabled mod always reports no expire date.
        if(!ExpireTime.isExpiring(stack)) {
            builder.append("\n").append("§5Expires in:§2 No expire date§r");
        } else {
            // "Expires at" prints the stored absolute tick and "Expires in" prints the ticks left,
            // clamped at 0. The last line repeats the tooltip text, which counts in days, hours,
            // minutes and seconds.
            builder.append("\n").append("§5Expires at:§r ").append(ExpireTime.getExpireTime(stack));
            builder.append("\n").append("§5Expires in:§r ").append(ExpireTime.getTimeLeft(stack));
            builder.append("\n").append(ExpireTime.getTooltip(stack).getString());
        }
        ctx.getSource().method_9226(class_2561.method_30163(builder.toString()), false);
        return 1;
    }

    /**
     * Reachable only through the three confirmation literals. It moves the shared reference time,
     * which new set, add and auto-expire dates use as their base; dates already stamped on stacks
     * stay as stored. It then resyncs each online player so clients hold the new reference.
     */
    private static int setReferenceTime(CommandContext<class_2168> ctx) {
        MinecraftServer server = ctx.getSource().method_9211();
        ExpireTime.time.updateReference(server);
        for(class_3222 player : server.method_3760().method_14571())
            SyncPacket.sendTimeSync(player);
        ctx.getSource().method_9226(class_2561.method_30163("Updated CreationTime, §4hope you did it on purpose"), true);
        return 1;
    }

    /**
     * Stamps the caller's main-hand stack with reference time plus the given duration, overwriting
     * any earlier date, then replies with the resulting tooltip. For example, "set 0 0 30" stores
     * reference plus the ticks for 30 minutes. If the mod is disabled, setExpire does nothing and
     * the reply describes the unchanged stack.
     */
    private static int setExpireTime(CommandContext<class_2168> ctx, int days, int hours, int minutes , int seconds) {
        class_3222 player = ctx.getSource().method_44023();
        // Non-player sources return 0 before the stack is touched.
        if(player == null) return 0;
        class_1799 stack = player.method_6047();
        ExpireTime.setExpire(stack, days, hours, minutes, seconds);
        ctx.getSource().method_9226(ExpireTime.getTooltip(stack), false);
        return 1;
    }

    /**
     * additionalExpire computes reference time plus the duration, using the same formula as set,
     * and stores that as the date. The stack's existing date is not read, so the result does not
     * depend on it.
     */
    private static int addExpireTime(CommandContext<class_2168> ctx, int days, int hours, int minutes , int seconds) {
        class_3222 player = ctx.getSource().method_44023();
        if(player == null) return 0;
        class_1799 stack = player.method_6047();
        ExpireTime.additionalExpire(stack, days, hours, minutes, seconds);
        ctx.getSource().method_9226(ExpireTime.getTooltip(stack), false);
        return 1;
    }
}
