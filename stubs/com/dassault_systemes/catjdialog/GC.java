// Stand-in for the host dialog runtime's grid constraints.
package com.dassault_systemes.catjdialog;

public class GC {
    public int _x, _y, _width, _height, _xAttach, _yAttach;

    public GC(int x, int y, int width, int height, int xAttach, int yAttach) {
        _x = x;
        _y = y;
        _width = width;
        _height = height;
        _xAttach = xAttach;
        _yAttach = yAttach;
    }
}
