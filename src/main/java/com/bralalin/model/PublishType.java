package com.bralalin.model;

/**
 * The reply of an action: type is "success" or "error", content the message.
 */
public class PublishType extends PostType {
}
