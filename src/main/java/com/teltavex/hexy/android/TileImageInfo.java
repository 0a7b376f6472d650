/*
 * Pairs a tile artwork name with how many 60-degree steps TileView turns that artwork by.
 */
package com.teltavex.hexy.android;

public class TileImageInfo
{

    // Instance Variables

    private String m_imageName;
    /**
     * Stays zero when the no-argument constructor is used and no setter is called, so the artwork
     * is drawn unturned.
     */
    private int    m_numberOfRotations = 0;

    // Constructors

    TileImageInfo()
    {
        super();
    }

    TileImageInfo(String imageName, int numberOfRotations)
    {
        super();

        m_imageName = imageName;
        m_numberOfRotations = numberOfRotations;
    }

    // TileImageInfo Methods

    public String imageName()
    {
        return m_imageName;
    }

    public void setImageName(String imageName)
    {

        this.m_imageName = imageName;
    }

    public int numberOfRotations()
    {
        return m_numberOfRotations;
    }

    public void setNumberOfRotations(int numberOfRotations)
    {

        this.m_numberOfRotations = numberOfRotations;
    }
}
