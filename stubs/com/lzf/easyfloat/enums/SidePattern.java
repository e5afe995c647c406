// Stand-in for the EasyFloat floating-window library's SidePattern (com.lzf.easyfloat, not served).
package com.lzf.easyfloat.enums;

public enum SidePattern { DEFAULT, LEFT, RIGHT, TOP, BOTTOM, RESULT_LEFT, RESULT_RIGHT, RESULT_TOP, RESULT_BOTTOM, RESULT_SIDE }
