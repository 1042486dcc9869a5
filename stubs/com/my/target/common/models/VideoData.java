// Stand-in for a myTarget SDK model: a banner's video.
package com.my.target.common.models;

public class VideoData {
}
