package com.realsil.sample.audioconnect.durian.noisecontrol

/**
 * One listening mode of the noise-control cycle: value is its bit in the cycle mask (2 noise
 * cancelling, 4 transparency, 1 off).
 */
class NoiseControlEntity(
        var value: Int,
        var title: String,
        var subtitle: String,
        var checked: Boolean)
