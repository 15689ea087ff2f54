/*
 * Carries the outcome of a download step: its type id, buffered byte chunks and a progress value.
 * It also holds two double arrays, one for centre points and one for EQ correction values.
 */
package com.example.QWZNlibrary.bean;

import java.util.List;

public class Result_data {
    int id;//下载的类型
    List<byte[]> data_byte;//单多数据缓冲
    double downloadProgress;//下载进度
    /**
     * Defaults to a zeroed 10-element array. The five-argument constructor replaces it with the
     * caller's array, whatever its length.
     */
    public  double[] fc= new double[10];//下载成功后返回的中心点；示波器数据;
    public  double[] data= new double[10];//下载成功后返回的修正值EQ;

    public Result_data (int id, List<byte[]> data_byte, double downloadProgress) {
        this.id = id;
        this.data_byte = data_byte;
        this.downloadProgress = downloadProgress;
    }

    /**
     * Stores fc and data by reference, so later changes the caller makes to those arrays show
     * through here.
     */
    public Result_data(int id, List<byte[]> data_byte, double downloadProgress,double[] fc,double[] data) {
        this.id = id;
        this.data_byte = data_byte;
        this.downloadProgress = downloadProgress;
        this.fc=fc;
        this.data=data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<byte[]> getData_byte() {
        return data_byte;
    }

    public void setData_byte(List<byte[]> data_byte) {
        this.data_byte = data_byte;
    }

    public double getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(double downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
}
