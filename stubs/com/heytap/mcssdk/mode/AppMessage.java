// Stands in for OPPO push's AppMessage.
package com.heytap.mcssdk.mode;

public class AppMessage {
}
