// Stands in for Huawei push's received message.
package com.huawei.hms.push;

public class RemoteMessage {
}
