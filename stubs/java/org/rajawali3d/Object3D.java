// Stand-in for the 360° renderer's copy of rajawali's Object3D (the renderer is not rebuilt): a node
// of the panorama scene, drawn by no one.
package org.rajawali3d;

public class Object3D {
}
