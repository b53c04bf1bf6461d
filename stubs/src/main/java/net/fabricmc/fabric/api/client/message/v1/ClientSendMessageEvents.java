// Stand-in for Fabric API's ClientSendMessageEvents: a command goes to the server only if every
// ALLOW_COMMAND listener allows it.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ClientSendMessageEvents {
    public static final Event<AllowCommand> ALLOW_COMMAND = new Event<>();

    public interface AllowCommand {
        boolean allowSendCommandMessage(String command);
    }
}
