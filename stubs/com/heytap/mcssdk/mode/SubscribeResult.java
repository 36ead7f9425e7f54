// Stands in for OPPO push's SubscribeResult.
package com.heytap.mcssdk.mode;

public class SubscribeResult {
}
