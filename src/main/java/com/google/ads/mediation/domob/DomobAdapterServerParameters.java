/*
 * Holds the publisherID and placementID read by DomobAdapter; an empty value makes a request fail.
 */
package com.google.ads.mediation.domob;

import com.google.ads.mediation.MediationServerParameters;

public class DomobAdapterServerParameters extends MediationServerParameters {
    @Parameter(name = "publisherID")
    public String publisherID;
    
    @Parameter(name = "placementID")
    public String placementID;
}
