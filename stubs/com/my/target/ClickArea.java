// Stand-in for a myTarget SDK internal: which parts of a banner take clicks.
package com.my.target;

public class ClickArea {
}
