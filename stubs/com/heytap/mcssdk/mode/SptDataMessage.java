// Stands in for OPPO push's SptDataMessage.
package com.heytap.mcssdk.mode;

public class SptDataMessage {
}
