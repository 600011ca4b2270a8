package model;

/**
 * The archive state of the signed-in user's works: when they were (or will be) archived, in
 * milliseconds (0: none), and the state of a retrieve request (0 none, 2 refused: a new one can be
 * made; others: one is pending).
 */
public class ArchiveInfo {
    public long time;
    public int status;
}
