// Stands in for OPPO push's CommandMessage.
package com.heytap.mcssdk.mode;

public class CommandMessage {
}
