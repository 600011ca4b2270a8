package model;

/**
 * Posted on the event bus when a video has been published.
 */
public class PublishedEvent {
}
