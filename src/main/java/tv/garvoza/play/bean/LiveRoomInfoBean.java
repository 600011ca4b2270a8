package tv.garvoza.play.bean;

/**
 * The room information the chat service reports while a room is open.
 */
public class LiveRoomInfoBean {
}
