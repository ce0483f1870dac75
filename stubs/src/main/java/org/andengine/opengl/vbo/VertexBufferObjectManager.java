package org.andengine.opengl.vbo;

/** Stand-in for AndEngine's VertexBufferObjectManager; there is no renderer, so it holds nothing. */
public class VertexBufferObjectManager {
}
