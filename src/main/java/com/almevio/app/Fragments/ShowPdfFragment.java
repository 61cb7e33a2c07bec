/*
 * Shows one document passed in through the fragment arguments. When the type is "pdf" it is
 * downloaded with PRDownloader into a PdfFiles folder under the app's private files directory and
 * then drawn in a PDFView; any other type is shown as an image in a BigImageView when its link is
 * a valid URL. newInstance stores four strings in the arguments bundle, onCreate reads them back,
 * and onViewCreated binds the views, prepares the folder and dialog, then picks the display path.
 * A blocking progress dialog is shown while the download runs, completion opens the saved file,
 * and onDestroyView cancels the download by its stored id.
 */
package com.almevio.app.Fragments;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevio.app.R;
import com.almevio.app.base.BaseFragment;
import com.almevio.app.base.HomeBaseFragment;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;

import java.io.File;

/*
 * A simple {@link Fragment} subclass.
 */
public class ShowPdfFragment extends HomeBaseFragment {


    public static final String TAG = "4543543534";
    /**
     * Bundle keys shared by newInstance and onCreate; renaming one side only leaves the matching
     * field null.
     */
    private static final String pdfUrlKey = "pdfUrl";
    private static final String pdfNameKey = "pdfName";
    private static final String docType = "docLink";
    private static final String docLinkTag = "docLinkUrl";
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.cardPdf)
    CardView cardPdf;
    @BindView(R.id.mBigImage)
    BigImageView mBigImage;
    /**
     * Empty until onViewCreated fills it, so createFolder, checkFileAlreadyExits and
     * startDownloading all depend on that assignment having run first.
     */
    String FOLDER_FILE_PATH = "";
    /**
     * Built from the same folder and fileName that the download is given, so openPdfToView reads
     * exactly the file PRDownloader wrote.
     */
    private String completePdfPath;
    private String type;
    private String docLink;

    private ProgressDialog progressDialog;
    /**
     * Id returned by PRDownloader.download and kept only so onDestroyView can cancel that
     * download.
     */
    private int downloadId;
    /**
     * Starts as the pdfUrl argument, but the pdf branch of onViewCreated replaces it with docLink
     * before the download begins.
     */
    private String filePath;
    private String fileName;


    /**
     * The toolbar title is fileName, which stays null until onCreate has read the arguments.
     */
    private BaseFragment.ToolbarMenuHandler toolbarMenuHandler = new BaseFragment.ToolbarMenuHandler() {
        @Override
        public boolean hasToolbar() {
            return true;
        }

        @Override
        public int getToolbarId() {
            return R.id.toolbar;
        }

        @Override
        public boolean hasMenu() {
            return false;
        }

        @Override
        public int getMenuResource() {
            return 0;
        }

        @Override
        public String getToolbarTitle() {
            return fileName;
        }

        @Override
        public boolean hasBackButton() {
            return true;
        }
    };

    public ShowPdfFragment() {
        // Required empty public constructor
    }

    public static ShowPdfFragment newInstance(String pdfUrl, String pdfName, String type, String docLink) {
        ShowPdfFragment fragment = new ShowPdfFragment();
        Bundle args = new Bundle();
        args.putString(pdfUrlKey, pdfUrl);
        args.putString(pdfNameKey, pdfName);
        args.putString(docType, type);
        args.putString(docLinkTag, docLink);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image viewer needs its Glide loader in place before the layout holding the
        // BigImageView is inflated, which is why this runs in onCreate.
        BigImageViewer.initialize(GlideImageLoader.with(getActivity()));
        // onViewCreated calls type.equalsIgnoreCase with no null check, so this fragment must be
        // created with arguments, as newInstance does.
        if (getArguments() != null) {
            filePath = getArguments().getString(pdfUrlKey);
            fileName = getArguments().getString(pdfNameKey);
            type = getArguments().getString(docType);
            docLink = getArguments().getString(docLinkTag);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_show_pdf;
    }

    @Override
    public BaseFragment.ToolbarMenuHandler getToolbarMenuHandler() {
        return toolbarMenuHandler;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Private app storage, for example filesDir/PdfFiles, so the download needs no storage
        // permission.
        FOLDER_FILE_PATH = getActivity().getFilesDir().getAbsolutePath() + File.separator + "PdfFiles";
        //Create folder to Save Downloaded file.
        createFolder();
        initDialog();

        // Known app flavors show the document by its type; any other flavor always loads it as a PDF.
        String url = "demo";
        if (url.equals("demo")) {
            // Compared ignoring case, so "PDF" and "pdf" both take the download path; the URL
            // actually fetched is docLink, not the pdfUrl argument.
            if (type.equalsIgnoreCase("pdf")) {
                cardPdf.setVisibility(View.VISIBLE);
                mBigImage.setVisibility(View.GONE);
                filePath = docLink;
                checkFileAlreadyExits();
            } else {
                cardPdf.setVisibility(View.GONE);
                mBigImage.setVisibility(View.VISIBLE);
                // With an invalid link the image view stays visible but nothing is loaded into it.
                if (URLUtil.isValidUrl(docLink)) {

                    mBigImage.showImage(Uri.parse(docLink));
                }
            }
        } else {
            cardPdf.setVisibility(View.VISIBLE);
            mBigImage.setVisibility(View.GONE);
            checkFileAlreadyExits();
        }


    }

    /**
     * mkdir creates only the last PdfFiles component; its parent comes from getFilesDir.
     */
    private void createFolder() {
        File f = new File(FOLDER_FILE_PATH);

        if (!f.exists()) {
            f.mkdir();
        }
    }

    private void initDialog() {
        // Not cancelable, so the user cannot dismiss it while the download runs; only the download
        // listeners close it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Lade Daten...");
        progressDialog.setCancelable(false);
    }

    /**
     * Both outcomes of the existence check start a download, so a file already saved under the
     * same name is fetched again.
     */
    private void checkFileAlreadyExits() {
        //Save file inside folder:
        completePdfPath = FOLDER_FILE_PATH + File.separator + fileName;
        Log.d("complete_pdf_file_path", completePdfPath);
        File file = new File(completePdfPath);
        if (file.exists()) {
            startDownloading();
        } else {
            //start download file
            startDownloading();
        }
    }

    private void startDownloading() {
        // The file is written to FOLDER_FILE_PATH/fileName, matching completePdfPath.
        downloadId = PRDownloader.download(filePath, FOLDER_FILE_PATH, fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        progressDialog.show();
                        Log.d("pdf_file_status", "onStartOrResume");
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        progressDialog.dismiss();
                        Log.d("pdf_file_status", "onPause");
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        progressDialog.dismiss();
                        Log.d("pdf_file_status", "onCancel");
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.d("pdf_file_status", "onDownloadComplete");
                        progressDialog.dismiss();
                        // The dialog is dismissed first so it does not cover the rendered PDF.
                        openPdfToView();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        progressDialog.dismiss();
                        Log.d("pdf_file_status", "onError");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A download still running when the user leaves is cancelled, so its listeners no longer
        // reach this screen or its dialog.
        PRDownloader.cancel(downloadId);
    }

    /**
     * Renders only when the file exists, starting at the first page with annotations drawn and 10
     * units of spacing between pages; page errors are ignored.
     */
    private void openPdfToView() {
        File file = new File(completePdfPath);

        //Check File is available or not
        if (file.exists()) {
            pdfView.fromFile(new File(completePdfPath))
                    .defaultPage(0)
                    .enableAnnotationRendering(true)
                    .spacing(10)
                    .onPageError(new OnPageErrorListener() {
                        @Override
                        public void onPageError(int page, Throwable t) {

                        }
                    })
                    .load();
        }
    }
}
