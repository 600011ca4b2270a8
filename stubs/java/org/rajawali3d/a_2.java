// Stand-in for the 360° renderer's scrambled-name scene object (rajawali's 3D object; the renderer
// is not rebuilt): a node of the panorama scene, drawn by no one.
package org.rajawali3d;

public class a_2 {
}
