// Stand-in for the Daum AdFit SDK, which no registry serves: it serves a blank ad.
package net.daum.adam.publisher.impl;

public class AdError {
}
