// Stand-in for the EasyFloat floating-window library's ShowPattern (com.lzf.easyfloat, not served).
package com.lzf.easyfloat.enums;

public enum ShowPattern { CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME }
