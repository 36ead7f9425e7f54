// Stands in for vivo push's notification message.
package com.vivo.push.model;

/**
 * Carries no fields; vivo's message holds title, content and parameters.
 */
public class UPSNotificationMessage {
}
