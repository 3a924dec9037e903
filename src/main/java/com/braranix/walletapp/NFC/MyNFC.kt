/*
 * Wraps a DESFireEV1 card session in top-level helpers that select the card-level or a named
 * application, list and create applications, authenticate, change an AES key, create a 64-byte
 * standard file, and read or write whole standard files. Every helper works through the shared
 * DESFireEV1 object. After each card call, its code and codeDesc describe the status of the last
 * command, and they are read immediately for logging. A usual flow selects the card-level
 * application, lists the applications, selects the first one, authenticates with one of the key
 * numbers below, picks a file with getStandardFile, and passes that id to the read or write
 * helpers. Most failures are reported as null, false or -1 instead of being thrown.
 */
package com.braranix.walletapp.NFC

import android.nfc.tech.IsoDep
import com.github.PayloadBuilder
import com.github.PayloadBuilder.CommunicationSetting
import com.github.skjolber.desfire.ev1.model.DesfireApplicationId
import com.github.skjolber.desfire.ev1.model.DesfireApplicationKeySettings
import com.github.skjolber.desfire.ev1.model.file.DesfireFile
import com.github.skjolber.desfire.ev1.model.file.StandardDesfireFile
import com.github.skjolber.desfire.ev1.model.key.DesfireKeyType
import java.io.IOException
import java.nio.charset.StandardCharsets
import nfcjlib.core.DESFireEV1
import nfcjlib.core.KeyType

/**
 * Key numbers inside an application. createApp creates it with five keys, so numbers 0 to 4 are
 * the valid range these constants cover.
 */
const val APPLICATION_KEY_CAR_NUMBER = 2.toByte()
const val APPLICATION_KEY_MASTER_NUMBER = 0.toByte()
const val APPLICATION_KEY_READ_NUMBER = 3.toByte()
const val APPLICATION_KEY_RW_NUMBER = 1.toByte()
const val APPLICATION_KEY_W_NUMBER = 4.toByte()

private const val APPLICATION_MASTER_KEY_SETTINGS = 0x0B.toByte()
/**
 * Thirty-two hex characters decode to 16 bytes, the length validateKey requires for an AES key.
 */
val DEFAULT_AES_KEY: ByteArray = FUtils.hexStringToByteArray("00000000" + "00000000" + "00000000" + "00000000")
/**
 * Sixteen hex characters decode to 8 bytes, the length validateKey requires for a DES key.
 */
private val DEFAULT_DES_KEY: ByteArray = FUtils.hexStringToByteArray("0000000000000000")
/**
 * Three-byte id of the card-level application, which is selected before applications are listed.
 */
private val MASTER_APPLICATION_IDENTIFIER = byteArrayOf(0x00, 0x00, 0x00)

/**
 * read from a standard file
 */
fun readStandardBA(fileIdInt: Int, desfire: DESFireEV1): ByteArray? {
    // Returns the raw file bytes, or null for a missing file id, a wrong file type, any exception
    // or a null read.
    var data: ByteArray?
    writeToUiAppend("read from a standard file")
    // -1 is the value getStandardFile returns when it cannot choose a file, so a failed lookup
    // stops here before any card command.
    if (fileIdInt == -1) {
        writeToUiAppend("you need to select a file first")
        return null
    }
    try {
        // read the content of the standard file
// step 2: check that the file to write to is a Standard File
        val fileSettings = desfire.getFileSettings(fileIdInt)
        val fileType = fileSettings.fileTypeName
        writeToUiAppend("file number $fileIdInt is of type $fileType")
        // The type is compared as text, so only settings named exactly Standard or Backup go on to
        // be read.
        if (!(fileType == "Standard" || fileType == "Backup")) {
            writeToUiAppend("The selected file is not of type Standard or Backup but of type $fileType, aborted")
            writeToUiAppend("wrong file type")
            return null
        }
        var readMethod = "readFromStandardFile"
        if ((fileType == "Backup")) readMethod = "readFromBackupFile"
// step 3: read the data file
        val sfsn = fileSettings as StandardDesfireFile
        val fileSize = sfsn.fileSize
        writeToUiAppend("fileSize: $fileSize")
        // Reads the whole file from offset 0 for its full declared size, so any zero padding left
        // by writeStandardFile comes back as well.
        data = desfire.readData(fileIdInt.toByte(), 0, fileSize)
        // code reflects the last card command, so it must be read right after readData, before any
        // other call on desfire.
        val readResultCode = desfire.code
        val readResultCodeString = String.format("0x%02X", desfire.code)
        writeToUiAppend(readMethod + "Status: " + readResultCode + ":" + readResultCodeString + ":" + desfire.codeDesc)
    } catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        writeToUiAppend("did you forget to authenticate with a read access key ?")
        e.printStackTrace()
        return null
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        writeToUiAppend("did you forget to authenticate with a read access key ?")
        e.printStackTrace()
        return null
    }
    // Covers the case where readData returns null instead of throwing.
    if (data == null) {
        writeToUiAppend("error on reading from file number $fileIdInt")
        writeToUiAppend("did you forget to authenticate with a read access key ?")
        return null
    }
    return data

}
/**
 * read from a standard file
 */
fun readStandardFile(fileIdInt: Int, desfire: DESFireEV1): String? {
    // Same checks and read as readStandardBA, but the bytes are decoded as UTF-8 text before being
    // returned.
    var data: ByteArray?
    var readMethod: String
    writeToUiAppend("read from a standard file")
    if (fileIdInt == -1) {
        writeToUiAppend("you need to select a file first")
        return null
    }
    try {
// read the content of the standard file
// step 2: check that the file to write to is a Standard File
        val fileSettings = desfire.getFileSettings(fileIdInt)
        val fileType = fileSettings.fileTypeName
        writeToUiAppend("file number $fileIdInt is of type $fileType")
        if (!(fileType == "Standard" || fileType == "Backup")) {
            writeToUiAppend("The selected file is not of type Standard or Backup but of type $fileType, aborted")
            writeToUiAppend("wrong file type")
            return null
        }
        // readMethod only labels the log lines; both file types are read with the same readData
        // call.
        readMethod = "readFromStandardFile"
        if ((fileType == "Backup")) readMethod = "readFromBackupFile"
// step 3: read the data file
        val sfsn = fileSettings as StandardDesfireFile
        val fileSize = sfsn.fileSize
        writeToUiAppend("fileSize: $fileSize")
        data = desfire.readData(fileIdInt.toByte(), 0, fileSize)
        val readResultCode = desfire.code
        val readResultCodeString = String.format("0x%02X", desfire.code)
        writeToUiAppend(readMethod + "Status: " + readResultCode + ":" + readResultCodeString + ":" + desfire.codeDesc)
    } catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        writeToUiAppend("did you forget to authenticate with a read access key ?")
        e.printStackTrace()
        return null
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        writeToUiAppend("did you forget to authenticate with a read access key ?")
        e.printStackTrace()
        return null
    }
    if (data == null) {
        writeToUiAppend("error on reading from file number $fileIdInt")
        writeToUiAppend("did you forget to authenticate with a read access key ?")
        return null
    }
    // The whole file is decoded. For example, 21 bytes of text in a 64-byte file come back as the
    // text followed by 43 NUL characters.
    writeToUiAppend(FUtils.printData(readMethod, data))
    writeToUiAppend(String(data, StandardCharsets.UTF_8))
    writeToUiAppend("finished")
    writeToUiAppend("")
    return String(data, StandardCharsets.UTF_8)
}

/**
 * write a specific string to a standard file
 */
fun writeStandardFile(
    strW: String = "Тест записи",
    selectedFileId: Int, desfire: DESFireEV1
): Boolean {
    // Returns true only when the card write reports success. An unset file id, an empty string,
    // the wrong file type or any exception gives false.
    writeToUiAppend("write to a standard or backup file")
    if (selectedFileId == -1) {
        writeToUiAppend("you need to select a file first")
        return false
    }
    // does the user has entered some data to write
    if (strW.length == 0) {
        writeToUiAppend("please enter some data to write")
        return false
    }
    // write to file based on the file type
// step 2: check that the file to write to is a Standard File or a Backup File
    val fileSettings: DesfireFile?
    fileSettings = try {
        // A failure while reading the settings ends the write before any data is built.
        desfire.getFileSettings(selectedFileId)
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        e.printStackTrace()
        return false
    }
    val fileType = fileSettings?.fileTypeName
    writeToUiAppend("file number $selectedFileId is of type $fileType")
    if (!(fileType == "Standard" || fileType == "Backup")) {
        writeToUiAppend("The selected file is not of type Standard or Backup but of type $fileType, aborted")
        writeToUiAppend("wrong file type")
        return false
    }
    // we can write now
// step 3: write the data to the file
// step 3a: get the file size and adjust the content
    val sfsn = fileSettings as StandardDesfireFile
    val fileSizeInt = sfsn.fileSize
    // The buffer is always exactly the file size and starts zero-filled. The default text of 21
    // UTF-8 bytes in a 64-byte file therefore leaves 43 trailing zero bytes.
    val writeData = ByteArray(fileSizeInt)
    // adjust to maximum possible file size

    var data = strW

    // The limit counts UTF-8 bytes: whole characters are dropped from the end until the text fits,
    // so 40 Cyrillic letters (80 bytes) keep their first 32 in a 64-byte file.
    if (data.toByteArray(StandardCharsets.UTF_8).size > fileSizeInt) {
        while (data.toByteArray(StandardCharsets.UTF_8).size > fileSizeInt) {
            // Stepping back one code point keeps a surrogate pair together, so a character outside
            // the BMP is dropped whole and never split.
            data = data.substring(0, data.offsetByCodePoints(data.length, -1))
        }
        writeToUiAppend("ERRATA Addendum. Сообщение обрезано до размеров файла")
    }

    val dataBA = data.toByteArray(StandardCharsets.UTF_8)

    // multi-byte UTF-8 characters can make the encoded data longer than the file
    System.arraycopy(dataBA, 0, writeData, 0, minOf(dataBA.size, fileSizeInt))
    // The payload is built from the padded buffer, whose length equals the file size, not the text
    // length.
    val payloadWriteData = PayloadBuilder().writeToStandardFile(selectedFileId, writeData)
    val writeToStandardFileResult: Boolean
    try {
        writeToStandardFileResult = desfire.writeData(payloadWriteData)
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        writeToUiAppend("did you forget to authenticate with a write access key ?")
        e.printStackTrace()
        return false
    }

    writeToUiAppend("writeToStandardFileResult: $writeToStandardFileResult")
    // code is read after writeData, so it describes the write command, or the failure that made it
    // return false.
    val writeToStandardFileResultCode = desfire.code
    val writeToStandardFileResultCodeString = String.format("0x%02X", desfire.code)
    writeToUiAppend(
        "writeToStandardFileResultCode: " + writeToStandardFileResultCode + ":" + writeToStandardFileResultCodeString + ":" + desfire.codeDesc
    )
    // Both branches return the library result; they differ only in what they log.
    if (writeToStandardFileResult) {
        val code = desfire.code
        val hexString = String.format("0x%02X", desfire.code)
        writeToUiAppend("writeToStandardFile Success: " + code + ":" + hexString + ":" + desfire.codeDesc)
        return writeToStandardFileResult
    } else {
        val error = String.format("0x%02X", desfire.code)
        writeToUiAppend("writeToStandardFile NOT Success: $error:${desfire.codeDesc}")
        writeToUiAppend("did you forget to authenticate with a write access key ?")
        return writeToStandardFileResult
    }
}
/**
 * write a byte array to a standard file
 */
fun writeStandardFile(
    strB: ByteArray, selectedFileId: Int, desfire: DESFireEV1
): Boolean {
    // Byte-array overload. Unlike the string version, it rejects data that is too long instead of
    // truncating it, and it accepts only Standard files.
    writeToUiAppend("write ByteArray to a standard file")
    if (selectedFileId == -1) {
        writeToUiAppend("you need to select a file first")
        return false
    }
    // does the user has entered some data to write
    if (strB.size == 0) {
        writeToUiAppend("please enter some data to write")
        return false
    }
    // write to file based on the file type
// step 2: check that the file to write to is a Standard File
    val fileSettings: DesfireFile?
    fileSettings = try {
        desfire.getFileSettings(selectedFileId)
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        e.printStackTrace()
        return false
    }
    val fileType = fileSettings?.fileTypeName
    writeToUiAppend("file number $selectedFileId is of type $fileType")
    // Backup files are refused here, although the string overload accepts them.
    if (!(fileType == "Standard")) {
        writeToUiAppend("The selected file is not of type Standard but of type $fileType, aborted")
        writeToUiAppend("wrong file type")
        return false
    }
// we can write now
// step 3: write the data to the file
// step 3a: get the file size and adjust the content
    val sfsn = fileSettings as StandardDesfireFile
    val fileSizeInt = sfsn.fileSize
    val writeData = ByteArray(fileSizeInt)
    // adjust to maximum possible file size

    if (strB.size > fileSizeInt)
    {   // Шибко большой!! Не пролезет в файл
        writeToUiAppend("Не влез ключ в файл!! Выключаю всё.")
        return false
    }

    writeToUiAppend("дата ту райт size = ${strB.size}")
    writeToUiAppend("ФУЛ дата ту райт size = $fileSizeInt")

    // Copies the input to the start of the zero-filled buffer. A 16-byte key in a 64-byte file is
    // followed by 48 zero bytes.
    System.arraycopy(strB, 0, writeData, 0, strB.size)
    val payloadWriteData = PayloadBuilder().writeToStandardFile(selectedFileId, writeData)

    // Logs the encoded payload so the exact bytes sent to the card can be inspected.
    writeToUiAppend(FUtils.printData("payloadWriteData",payloadWriteData))

    val writeToStandardFileResult: Boolean
    try {
        writeToStandardFileResult = desfire.writeData(payloadWriteData)
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        writeToUiAppend("did you forget to authenticate with a write access key ?")
        e.printStackTrace()
        return false
    }

    writeToUiAppend("writeToStandardFileResult: $writeToStandardFileResult")
    val writeToStandardFileResultCode = desfire.code
    val writeToStandardFileResultCodeString = String.format("0x%02X", desfire.code)
    writeToUiAppend(
        "writeToStandardFileResultCode: " + writeToStandardFileResultCode + ":" + writeToStandardFileResultCodeString + ":" + desfire.codeDesc
    )
    if (writeToStandardFileResult) {
        val code = desfire.code
        val hexString = String.format("0x%02X", desfire.code)
        writeToUiAppend("writeToStandardFile Success: " + code + ":" + hexString + ":" + desfire.codeDesc)
        return writeToStandardFileResult
    } else {
        val code = String.format("0x%02X", desfire.code)
        writeToUiAppend("writeToStandardFile NOT Success: $code:${desfire.codeDesc}")
        writeToUiAppend("did you forget to authenticate with a write access key ?")
        return writeToStandardFileResult
    }
}

/**
 * Creates one application with AES keys, the fixed settings byte and five keys. Under the DESFire
 * command set, creating an application is done with the card-level application selected, so
 * selectMasterApplication comes first.
 */
fun createApp(desfire: DESFireEV1) : Boolean {
    writeToUiAppend("create a new application")
    val settings: Byte
    settings = APPLICATION_MASTER_KEY_SETTINGS
    val keyCount: Byte
    keyCount = 0x05.toByte()
    val appIdString = "A1A200"
    val appByteArray = FUtils.hexStringToByteArray(appIdString)
    // The hex id is reversed before it is sent. selectApplication applies the same reversal, so
    // both functions address the application in the same byte order.
    FUtils.reverseByteArrayInPlace(appByteArray)
    // Guards against an id string that does not decode to the three bytes an application id needs.
    if (appByteArray.size != 3) {
        println("ERRRRROR app namesize != 3")
        return false
    }

     val type = KeyType.AES
    val message = "create a new application for $type keys"
    val createApplicationSuccess: Boolean
    try {
        createApplicationSuccess =
            desfire.createApplication(appByteArray, settings, type, keyCount)
        writeToUiAppend(message + " Success: " + createApplicationSuccess)

        if (createApplicationSuccess) {
            writeToUiAppend(message + " SUCCESS")
        } else {
            val code = desfire.code
            val hexString = String.format("0x%02X", desfire.code)
            writeToUiAppend(message + " NOT Success: " + code + ":" + hexString + ":" + desfire.codeDesc)
            return false
        }
    } catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        e.printStackTrace()
        return false
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        writeToUiAppend("Stack: " + e.stackTrace.contentToString())
        e.printStackTrace()
        return false
    }

    // Only the success path reaches this point, so the value returned here is always true.
    return createApplicationSuccess
}

/**
 * Checks only the length of each known type, plus isKey3DES for TDES. For example, a 24-byte key
 * with type AES fails, while a type not listed here passes with any length.
 */
fun validateKey(key: ByteArray, type: KeyType): Boolean {
    if (
        type == KeyType.DES && key.size != 8
        ||
        type == KeyType.TDES && (key.size != 16 || !DESFireEV1.isKey3DES(key))
        ||
        type == KeyType.TKTDES && key.size != 24
        ||
        type == KeyType.AES && key.size != 16) {
        val message = String.format(
            "Key validation failed: length is %d and type is %s",
            key.size,
            type
        )
        writeToUiAppend(message)
        return false
    }
    return true
}

/**
 * Changes one key of the selected application to newKey. The default is key number 3. It returns
 * false when newKey is not a valid AES key or when changeKey throws.
 */
fun changeAppKey(newKey: ByteArray, oldkey:ByteArray, desfire: DESFireEV1, keyNumber: Byte = APPLICATION_KEY_READ_NUMBER): Boolean {
    var result = false

    // Every change sets key version 1, whatever the previous version was.
    var keyVersionToChangeInt=0x01.toByte() //Версия меняемого ключа

    // ПРОВЕРКА ключа
        writeToUiAppend("Смена ключа приложению на ${FUtils.bytesToHex(newKey)}")
    // Only the new key is validated; oldkey is passed to changeKey unchecked.
    if (!validateKey(newKey, KeyType.AES)) {
        writeToUiAppend("Validation key ERROR 1!!")
        return false
    }
    else{
        writeToUiAppend("Validation key.. OK")
    }

        try {
            val keyChanged = desfire.changeKey(keyNumber, keyVersionToChangeInt, KeyType.AES, newKey, oldkey)
            // result stays false if changeKey throws, so an exception and a refused change look
            // the same to the caller.
            result = keyChanged //returns true on success
        } catch (e: Exception) {
            writeToUiAppend("j.l.Exception: " + e.message)
            e.printStackTrace()
        }

    writeToUiAppend("Сменился?")
    return result
}

/**
 * Builds a one-line description of a file as its type name and communication mode, or an empty
 * string when the settings cannot be read.
 */
private fun getFileInformationType(fileNumber: Int, desfire: DESFireEV1?): String {

    var fileTypeString = ""
    var fileSettings: DesfireFile? = null
    try {
        // A null desfire makes !! throw inside the try, so it ends in the catch below and returns
        // an empty string.
        fileSettings = desfire!!.getFileSettings(fileNumber)
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        e.printStackTrace()
        return ""
    }

    // this is for user information only
    if (fileSettings == null) {
        writeToUiAppend("the fileSettings from DESFireEV1 class are NULL")
        return ""
    }
    val fileType = fileSettings.fileTypeName
    val commSet = fileSettings.communicationSettings.value
    var commString: String
    // 0 = plain, 1 = MACed, everything else is treated as encrypted
    commString = when (commSet) {
        0 -> "Plain"
        1 -> "MACed"
        else -> "Encrypted"
    }
    // For example, a standard file with encrypted communication gives "Standard | Encrypted".
    fileTypeString = "$fileType | $commString"
    return fileTypeString
}
/**
 * read all file ids, log them and select the first file
 * @return the id of the first file or -1 on failure
 */
@Throws(IOException::class)
fun getStandardFile(desfire: DESFireEV1): Int {
    // Returns the first file id the card lists, or -1 when the list cannot be read, is empty, or
    // its settings cannot be refreshed.
    var fileIds: ByteArray?
    try {
        fileIds = desfire.fileIds
    } catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        return -1
    }
    if (fileIds == null) {
        // this sounds strange, the method shouldn't return a null value
        writeToUiAppend("No files. The getFileIds returned NULL")
        return -1
    }
    if (fileIds.size == 0) {
        writeToUiAppend("No StandardFiles. The getFileIds returned no files")
        return -1
    }
    writeToUiAppend("Итак у нас есть такие файл IDs:"+fileIds.joinToString { it.toString() })

    // work on all file ids
    val fileIdsList = ArrayList<Byte>()
    val fileIdsInformation = ArrayList<String>()
    // Sends one getFileSettings command per file, only to build the descriptive log lines.
    for (i in fileIds.indices) {
        fileIdsList.add(fileIds[i])
        fileIdsInformation.add(getFileInformationType(fileIds[i].toInt(), desfire))
    }
    for (i in fileIdsList.indices) {
        writeToUiAppend("entry " + i + " file id : " + fileIdsList[i] + " (" + FUtils.byteToHex(fileIdsList[i]) + ") " + fileIdsInformation[i])
    }
    val listFileNames = arrayOfNulls<String>(fileIdsList.size)
    for (i in fileIdsList.indices) {
        listFileNames[i] = fileIdsList[i].toString() + " (" + fileIdsInformation[i] + ")"
    }
    // The first listed id is chosen regardless of its type; the read and write helpers check the
    // type themselves. With ids [0, 1], the result is 0.
    val nselectedFileId = fileIdsList[0].toInt() // selectedFileId
    var fileSettings: DesfireFile? = null
    try {
        // Re-reads the settings of the chosen file; a null result or an exception aborts with -1.
        fileSettings = desfire.forceFileSettingsUpdate(nselectedFileId)
    } catch (e: Exception) {
        writeToUiAppend("forceFileSettingsUpdate IOException: " + e.message)
        return -1
    }
    if (fileSettings == null) {
        writeToUiAppend("cant update the file communication settings, aborted")
        return -1
    }
    writeToUiAppend("Короче file selected "+listFileNames[0])
    return fileIdsList[0].toInt();

}

/**
 * Creates file 0 with 64 bytes and encrypted communication in the currently selected application.
 * It returns nothing, and its outcome reaches only writeToUiAppend, which discards it.
 */
fun createStandardFile(desfire: DESFireEV1)
{
    val message = "create a standard file"
    writeToUiAppend(message)
    val fileSize = 64
    val fileId = 0
    // there is a chance to define the readAccess, writeAccess, readWriteAccess and changeAccess
    // each is one single byte in a payload, shown as 2 hex characters
    val readAccess = 1
    val writeAccess = 2
    val readWriteAccess = 3
    val changeAccess = 4
    // there are 3 different Communication Settings: PLAIN, MACed and ENCRYPTED
    // we take ENCRYPTED as default
    val commSet = CommunicationSetting.Encrypted

    var createSuccess: Boolean
    try {
//     ######## Создание файла ##########    //
        val payload = PayloadBuilder().createStandardFile(fileId, commSet, readAccess, writeAccess, readWriteAccess, changeAccess, fileSize)
        // The success flag is only logged; a failed create does not stop the caller.
        createSuccess = desfire.createStdDataFile(payload)
        writeToUiAppend("createStandardDataFileSuccess: " + createSuccess + " with FileID: " + FUtils.byteToHex(fileId.toByte()) + " and size: " + fileSize)
        if (createSuccess) {
            writeToUiAppend("createStandardDataFile Success: " + desfire.code + ":" + String.format("0x%02X", desfire.code) + ":" + desfire.codeDesc)
        } else {
            writeToUiAppend("createStandardDataFile NOT Success: " + desfire.code + ":" + String.format("0x%02X", desfire.code) + ":" + desfire.codeDesc)
        }
    } catch (e: IOException) {
        writeToUiAppend("createStandardDataFile " + "IOException: " + e.message)
        e.printStackTrace()
    } catch (e: Exception) {
        writeToUiAppend("createStandardDataFile " + "Exception: " + e.message)
        writeToUiAppend("Stack: " + e.stackTrace.contentToString())
        e.printStackTrace()
    }
}

/**
 * Authenticates with one key of the selected application. It returns true only when
 * desfire.authenticate does; keyName appears only in the log text.
 */
fun authenticateApplication(keyNumber: Byte, key: ByteArray, keyName: String, keyType: KeyType, desfire: DESFireEV1): Boolean {

    val hexSelected = String.format("0x%02X", keyNumber)
    writeToUiAppend(keyType.toString() + " authentication with key " + hexSelected + "(= " + keyName + "access key)")
    try {

        val authApplicationResult = desfire.authenticate(key, keyNumber, keyType);
        writeToUiAppend("authApplicationResult: " + authApplicationResult)
        if (authApplicationResult) {
            writeToUiAppend("authenticateApplication SUCCESS")
            return true
        } else {
            writeToUiAppend("authenticateApplication NOT Success: " + desfire.code + ":" + String.format("0x%02X", desfire.code) + ":" + desfire.codeDesc)
        }
    } catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        e.printStackTrace()
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        e.printStackTrace()
    }
    return false
}

/**
 * Returns the id strings of all applications on the card. A card with none gives an empty array,
 * and a failed select or an exception gives null.
 */
fun getApplicationList(isoDep: IsoDep, desfire: DESFireEV1): Array<String?>?
{
    var selectMasterSuccess: Boolean
    try {
        // The card-level application is selected first, because under the DESFire command set
        // application ids are listed at that level.
        selectMasterSuccess = desfire.selectApplication(MASTER_APPLICATION_IDENTIFIER)
        writeToUiAppend("selectMasterApplicationSuccess: " + selectMasterSuccess)

        if (selectMasterSuccess) {
            val applicationIDs: MutableList<DesfireApplicationId>
            applicationIDs = desfire.applicationsIds

            // Ids are copied in the order the library returns them; selectApplication later uses
            // only the first.
            val result = arrayOfNulls<String>(applicationIDs.size)

            for (i in applicationIDs.indices) {
                result[i] = applicationIDs[i].idString
            }
            return result;
        } else {
            writeToUiAppend("selectMasterApplication NOT Success, aborted")
            return null
        }
    } catch (ex : IOException) {
        writeToUiAppend("IOException: " + ex.message)
        ex.printStackTrace()
    } catch (ex : Exception) {
        writeToUiAppend("Exception: " + ex.message)
        writeToUiAppend("Stack: " + ex.stackTrace.contentToString())
        ex.printStackTrace()
        }
    return null;
}

/**
 * Selects the first id from getApplicationList output. It returns 0 only when the select succeeds
 * and aps is not null, and -1 otherwise.
 */
fun selectApplication(aps: Array<String?>?, desfire:DESFireEV1): Int {
    try {
        // If aps is null or empty (a card with no applications yet) the default "A1A200" is
        // still selected on the card, yet the function returns -1 when aps is null.
        val appIdByteArray = FUtils.hexStringToByteArray(aps?.firstOrNull() ?: "A1A200")
        var middle = appIdByteArray.size / 2
        // Reverses the decoded id in place. For a 3-byte id, middle is 1, so only indexes 0 and 2
        // swap: [A1, A2, 00] becomes [00, A2, A1].
        for (i in 0 until middle) {
            val swap = appIdByteArray[i]
            appIdByteArray[i] = appIdByteArray[appIdByteArray.size - i - 1]
            appIdByteArray[appIdByteArray.size - i - 1] = swap
        }
        val selectApplicationSuccess = desfire.selectApplication(appIdByteArray)
        val keySettingsAppl: DesfireApplicationKeySettings
        var maxNumberOfKeys = 0
        // keySettings is a separate card command, so an IOException here also yields -1, even
        // after a successful select.
        keySettingsAppl = desfire.keySettings
        maxNumberOfKeys = keySettingsAppl.getMaxKeys()
        val keyTypeString: String
        keyTypeString = keySettingsAppl.getType().toString()
        val isTDES = keyTypeString == DesfireKeyType.TDES.toString()

        writeToUiAppend("SelectApplication Result: $selectApplicationSuccess")
        if (selectApplicationSuccess && aps != null) {
            return 0
        } else {
            return -1
        }

    } catch (e: IOException) {
        e.printStackTrace()
        return -1
    }
}

/**
 * Selects the three-byte card-level application. It returns true on success and false on a refused
 * select or any exception.
 */
fun selectMasterApplication(desfire: DESFireEV1): Boolean {

    try {
        val selectMasterSuccess = desfire.selectApplication(MASTER_APPLICATION_IDENTIFIER)
        if (selectMasterSuccess) {
            writeToUiAppend("selectMasterApplication ${if (selectMasterSuccess) "OK" else "NOT Success, aborted"}. selectedApplicationId = 00 00 00")
            return true
        } else {
            writeToUiAppend("selectMasterApplication NOT Success, aborted")
            return false
        }
    } catch (e: IOException) {
        writeToUiAppend("IOException: " + e.message)
        e.printStackTrace()
        return false
    } catch (e: Exception) {
        writeToUiAppend("Exception: " + e.message)
        writeToUiAppend("Stack: " + e.stackTrace.contentToString())
        e.printStackTrace()
        return false
    }
}

/**
 * Every helper sends its progress and error text here, so this body is the single place that
 * decides whether messages are shown.
 */
fun writeToUiAppend(message:String){
    // intentionally a no-op: log output is discarded
}
